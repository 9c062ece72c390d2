package com.talnoro.example;

/** Example commands of the screen area. */
final class ScreenCommands {

    private ScreenCommands() {
    }

    static void run(String[] args) throws Exception {
        System.out.println("no screen commands yet");
    }
}
