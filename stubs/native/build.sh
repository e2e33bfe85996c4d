#!/bin/sh
# Builds every native stand-in (stubs/native/*.c) into lib<name>.so for java.library.path.
# Usage: build.sh [JDK home] [output folder]; defaults: $JAVA_HOME or the javac on PATH, stubs/target/native.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
jdk=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
out=${2:-$dir/../target/native}
mkdir -p "$out"
for src in "$dir"/*.c; do
	gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
		-o "$out/lib$(basename "$src" .c).so" "$src" -lpthread
done
