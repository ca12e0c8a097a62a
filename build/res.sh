#!/bin/bash
# Build step run by pom.xml (generate-sources): native stand-in, AAR classes and resources, aapt's R and resource package.
set -e
T=target
mkdir -p $T/native $T/gen-r $T/assets $T/classes
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" stubs/native/MLK.c -o $T/native/libMLK.so
if [ ! -f $T/aar/.done ]; then
  rm -rf $T/aar; mkdir -p $T/aar
  for f in $T/aars/*.aar; do
    d=$T/aar/$(basename $f .aar)
    unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qqo $j -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; done
    # Kotlin finds an AAR's top-level functions (viewModels, enableEdgeToEdge) through its .kotlin_module.
    for j in $d/classes.jar; do [ ! -f $j ] || unzip -qqo $j 'META-INF/*.kotlin_module' -d $T/classes || [ $? = 11 ]; done
    # aapt 1 predates two forms of today's values files: <id name=".."/> and android:lStar.
    [ ! -d $d/res ] || find $d/res -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' -e '/<attr name="android:lStar" *\/>/d' {} +
  done
  touch $T/aar/.done
fi
S=; P=
for d in $T/aar/*/; do
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -s $d/R.txt ] || P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
rm -rf $T/gen-r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen-r -F $T/app.ap_ --extra-packages ${P#:}
# core's ColorStateListInflaterCompat reads this field, which the dropped lStar attribute would have made.
sed -i -E 's/^( *)public static final int ColorStateListItem_lStar ?= ?([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' \
  $T/gen-r/androidx/core/R.java
