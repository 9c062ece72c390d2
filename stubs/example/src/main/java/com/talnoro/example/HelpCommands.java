package com.talnoro.example;

/** Example commands of the help area. */
final class HelpCommands {

    private HelpCommands() {
    }

    static void run(String[] args) throws Exception {
        System.out.println("no help commands yet");
    }
}
