#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (it puts none on a class path) and runs Debian's aapt: R for the app
# and each library package, and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
unpack() { # aar dir, classes dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/aars/$(basename "$aar" .aar)
        if [ ! -e "$d/AndroidManifest.xml" ]; then
            mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$aar")
            for jar in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -e "$jar" ] && (cd "$2" && jar xf "$OLDPWD/$jar")
            done
        fi
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack $t/aar-files $t/classes
unpack $t/aar-test-files $t/test-classes
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p $t/r.$$
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J $t/r.$$ -F $t/resources.ap_.$$
# Moved in whole, so that a build running beside this one never reads a half-written file.
(cd $t/r.$$ && find . -name '*.java' -exec install -D -m 644 {} ../generated-sources/r/{}.$$ \; \
    -exec mv ../generated-sources/r/{}.$$ ../generated-sources/r/{} \;)
mv $t/resources.ap_.$$ $t/resources.ap_ && rm -rf $t/r.$$
