#!/usr/bin/env bash
# Lays a stand-in server home in DIR for AdfConfigAsst: a copy of stubs/oracle-home (the files
# that the installer reads and edits), then what a run needs from the build (run `mvn package`
# first): jdk pointing at JAVA_HOME, or at the JDK of the java on the PATH, the Ant jars, the
# project's jar, the stand-in parser jar and adfinstall.xml.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$here")
home=${1:?usage: stubs/oracle-home.sh DIR}
mkdir -p "$home/ant/lib" "$home/BC4J/jlib" "$home/BC4J/ant-tasks" "$home/lib"
cp -R "$here/oracle-home/." "$home/"
ln -sfn "${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}" "$home/jdk"
cp "$top/target/ant/lib/ant.jar" "$top/target/ant/lib/ant-launcher.jar" "$home/ant/lib/"
cp "$top/target/adfmant.jar" "$home/BC4J/jlib/"
cp "$top/target/adfmant-stubs.jar" "$home/lib/xmlparserv2.jar"
cp "$top/src/main/ant-tasks/adfinstall.xml" "$home/BC4J/ant-tasks/"
