package com.talnoro.example;

/** Example commands of the resource area. */
final class ResourceCommands {

    private ResourceCommands() {
    }

    static void run(String[] args) throws Exception {
        System.out.println("no resource commands yet");
    }
}
