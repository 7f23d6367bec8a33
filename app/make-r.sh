#!/usr/bin/env bash
# Run in app/target: aapt makes R for the app and for each library whose classes use their own R
# (the AARs' packages, from their manifests, where R.txt is not empty), and resources.ap_ for
# Robolectric. $1: src/main of the app; $2: the unpacked AARs (libs/target/aars).
set -e
src=$1 aars=$2
res=() packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 30 \
    --extra-packages "$extra" -M "$src/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$src/res" "${res[@]}" \
    -J generated-sources/r -F resources.ap_
