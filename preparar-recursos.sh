#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin listed, puts their classes on the
# class path (target/classes, test AARs in target/test-classes), rewrites their resources where Debian's aapt1 can't
# read them, then runs aapt once: the R classes of the app's packages and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
ALVO=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# br.com.norvolin.definicoescliente.R is committed: aapt writes R for these packages only.
PACOTES=br.com.norvolin.moduloassociado:br.com.norvolin.moduloassociacao:br.com.norvolin.modulofinanceiro:br.com.norvolin.moduloeventos
rm -rf "$ALVO/aar" "$ALVO/generated-sources/r"
mkdir -p "$ALVO/aar" "$ALVO/classes" "$ALVO/test-classes/com/android/tools" "$ALVO/generated-sources/r"

args=()
descompactar() { # $1: the AARs, separated by ':'; $2: where their classes go
  local aar dir jar
  for aar in $(tr ':' ' ' < "$1"); do
    dir="$ALVO/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
      args+=(-S "$dir/res")
      PACOTES="$PACOTES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
  done
}
descompactar "$ALVO/aars.txt" "$ALVO/classes"
descompactar "$ALVO/aars-teste.txt" "$ALVO/test-classes"

# aapt1 (Android 10) predates some syntax of these libraries.
xmls=$(find "$ALVO/aar" -path '*/res/*' -name '*.xml')
perl -i -pe 'BEGIN { for $f (@ARGV) { open F, $f; while (<F>) { $m{$1} = $2 while /<macro name="([^"]*)">([^<]*)<\/macro>/g } } }
  s/\@macro\/(\w+)/$m{$1}/g; $_ = "" if /<macro name=/' $xmls
sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
  -e '/<attr [^>]*name="android:/s# format="[^"]*"##' \
  -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' \
  -e 's#="@id/#="@+id/#g' $xmls

aapt package -f --auto-add-overlay --max-res-version 30 -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${args[@]}" -F "$ALVO/resources.ap_" -m -J "$ALVO/generated-sources/r" \
  --custom-package br.com.norvolin.genericos --extra-packages "$PACOTES"

cat > "$ALVO/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$ALVO/resources.ap_
android_custom_package=br.com.norvolin.genericos
EOF
