// Stand-in for the Xiaomi push SDK's MiPushCommandMessage (the SDK is not served): a command's result.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {

    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    /** The command name, e.g. "register". */
    public String getCommand() {
        return command;
    }

    /** The command's arguments (for "register", the registration id first). */
    public List<String> getCommandArguments() {
        return arguments;
    }

    /** The result code, 0 on success. */
    public long getResultCode() {
        return resultCode;
    }
}
