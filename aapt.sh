#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied to target/aar, then links the app's and the
# libraries' resources with Debian's aapt into target/resources.ap_ and compiles their R classes.
set -e
cd target
rm -rf gen aarres && mkdir -p gen aarres classes test-classes
pkgs=() res=()
for aar in aar/main/*.aar aar/test/*.aar; do
  out=classes; [[ $aar == aar/test/* ]] && out=test-classes
  d=aarres/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  if [[ $out == classes ]]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
      res+=(-S "$d/res")
    fi
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm gen/com/garmedex/mobile/R.java
javac --release 17 -d classes $(find gen -name '*.java')
