package com.talnoro.example;

/** Example commands of the plugin area. */
final class PluginCommands {

    private PluginCommands() {
    }

    static void run(String[] args) throws Exception {
        System.out.println("no plugin commands yet");
    }
}
