package com.talnoro.example;

/** Example commands of the schema area. */
final class SchemaCommands {

    private SchemaCommands() {
    }

    static void run(String[] args) throws Exception {
        System.out.println("no schema commands yet");
    }
}
