#!/usr/bin/env bash
# Starts the example that plays the workbench's part. Build first: mvn -q install -DskipTests
here=$(cd "$(dirname "$0")" && pwd)
cp_file="$here/target/classpath.txt"
[ -s "$cp_file" ] || (cd "$here" && mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null 2>&1) || { echo "build first: mvn -q install -DskipTests" >&2; exit 1; }
PATH="$here/../bin:$PATH" exec java -cp "$here/target/classes:$(cat "$cp_file")" com.talnoro.example.Main "$@"
