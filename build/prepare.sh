#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and generates R with Debian's aapt.
# Args: project dir, build dir. Called by the pom at generate-sources.
set -euo pipefail
base=$1; target=$2
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$aars/x"
unpack() { # aar, classes dir
    local aar=$1 out=$2 name
    name=$(basename "$aar" .aar)
    rm -rf "$aars/x/$name" && mkdir -p "$aars/x/$name"
    unzip -qo "$aar" -d "$aars/x/$name"
    [ -f "$aars/x/$name/classes.jar" ] && { unzip -qo "$aars/x/$name/classes.jar" -d "$out" -x "META-INF/*" || [ $? = 11 ]; }
    for j in "$aars/x/$name"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x "META-INF/*" || [ $? = 11 ]; }; done
    return 0
}
res_args=() pkgs=()
for aar in "$aars"/main/*.aar; do
    unpack "$aar" "$target/classes"
    d=$aars/x/$(basename "$aar" .aar)
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
