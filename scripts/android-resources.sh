#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with Debian's aapt.
# Maven copies the AARs to target/aars (maven-dependency-plugin); this unpacks each one, adds its
# classes.jar to target/classes, runs aapt once for R and target/resources.ap_, and tells
# Robolectric where the linked resources are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.syvivo.tuxchannel\n' "$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
