#!/usr/bin/env bash
# Builds the app and runs every test: prepare (AARs, resources, aapt), then Maven (kotlinc, javac, Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
python3 build/prepare.py
exec mvn -B ${CI:+-ntp} test "$@"
