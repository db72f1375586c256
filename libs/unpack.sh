#!/bin/bash
# Unpacks each AAR of target/aar into target/aars/<name>/ and its classes into target/classes.
set -e
mkdir -p aars classes
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  if [ -d "aars/$name" ]; then continue; fi
  mkdir -p "aars/$name"
  unzip -q -o "$aar" -d "aars/$name"
  for jar in "aars/$name/classes.jar" "aars/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'; fi
  done
done
