#!/bin/bash
# Unpacks the AARs that Maven copied; makes R and the resource APK (target/app.ap_). The source
# root target/r gets R and a copy of stubs/.
set -e
cd "$(dirname "$0")/target"
rm -rf r && mkdir -p classes r && cp -r ../stubs/. r/
res= libs=
for aar in dependency/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    libs="$libs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J r --extra-packages "${libs#:}" -F app.ap_
