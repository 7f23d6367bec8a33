#!/usr/bin/env bash
# Run in libs/target: each aars/X.aar opens into aars/X/ (res, manifest for aapt); its classes.jar
# goes into classes/, or test-classes/ for androidx.test, which only the tests use.
set -e
mkdir -p classes test-classes
for aar in aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    out=classes
    case "$dir" in aars/androidx.test.*) out=test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
done
