/*
 * The example that plays the workbench's part: it loads the plug-in and the help library the way
 * the host program does and runs one job a command. Usage: run.sh AREA COMMAND [ARGS...]
 */
package com.talnoro.example;

import java.util.Arrays;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: run.sh help|plugin|schema|message|resource|screen COMMAND [ARGS...]");
            return;
        }
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        switch (args[0]) {
            case "help":
                HelpCommands.run(rest);
                break;
            case "plugin":
                PluginCommands.run(rest);
                break;
            case "schema":
                SchemaCommands.run(rest);
                break;
            case "message":
                MessageCommands.run(rest);
                break;
            case "resource":
                ResourceCommands.run(rest);
                break;
            case "screen":
                ScreenCommands.run(rest);
                break;
            default:
                System.out.println("unknown area: " + args[0]);
        }
    }
}
