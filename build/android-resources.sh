#!/usr/bin/env bash
# Puts the classes of each AAR dependency into target/classes and builds R, the resource
# package and Robolectric's test_config.properties with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"
res_args=()
packages=com.ralmeza.common:com.brirenix.timeselector
for aar in "$target"/aars/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
        packages="$packages:$package"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"
base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$target/resources.ap_
android_custom_package=com.brirenix.astrology
PROPS
