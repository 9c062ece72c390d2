package com.talnoro.example;

/** Example commands of the message area. */
final class MessageCommands {

    private MessageCommands() {
    }

    static void run(String[] args) throws Exception {
        System.out.println("no message commands yet");
    }
}
