#!/bin/bash
# Runs before javac: puts the classes of each AAR on the class path, links src/main/res and the
# AARs' res/ with Debian's aapt (R for the app, for every package of the code that uses R, and for
# the AARs), and writes the settings through which Robolectric reads the linked resources.
set -e
base=$1
target=$2
fw=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$aars/x" "$gen"

res=()
pkgs=()
unpack() { # aar, classes directory
    local dir=$aars/x/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
}
for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/test/*.aar; do # the test tools' own AARs (Robolectric's)
    dir=$aars/x/$(basename "$aar" .aar)
    if [ ! -f "$aars/main/$(basename "$aar")" ] && [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        unzip -q -o "$dir/classes.jar" -d "$target/test-classes"
    fi
done

# Packages whose classes use R: those that import it, and those that use it from their own package.
src=("$base/src/main/java")
[ -d "$base/stubs" ] && src+=("$base/stubs")
own=$(grep -rlE '\bR\.[a-z]+\.' --include='*.java' "${src[@]}" | xargs grep -L -E '^import [a-zA-Z0-9_.]+\.R;' |
    xargs grep -h -m1 '^package ' | sed -E 's/package +([^ ;]+).*/\1/')
imported=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' --include='*.java' "${src[@]}" | sed -E 's/import (.*)\.R;/\1/')
for p in $own $imported; do
    case $p in com.ralnoza.client|com.ralnoza.socket|android) ;; *) pkgs+=("$p") ;; esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    "${assets[@]}" -I "$fw" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ralnoza.client
PROPS
