#!/bin/bash
# Compiles the given Java files (stand-ins under stubs/, say) against the libraries, the AARs'
# classes and the generated R, into the folder given first: a quick check beside the full build.
# Usage: bash build/javac-stubs.sh OUTDIR FILE...
set -e
cd "$(dirname "$0")/.."
out=$1; shift
cp=$(tr ':' '\n' < target/cp.txt | grep '\.jar$' | paste -sd:):target/classes
mkdir -p "$out"
javac -proc:none -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 1000 -d "$out" -cp "$cp" -sourcepath stubs:target/generated-sources/r "$@"
