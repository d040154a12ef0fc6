#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

argv[1] is the build directory.

1. Links every source under src/main/java and stubs/java into target/app-src, the build's
   source directory.
2. Unzips each AAR that maven-dependency-plugin copied to target/aar: its classes.jar and
   libs/*.jar go into target/classes, its res/ is linked by aapt.
3. Runs Debian's aapt over the manifest, src/main/res and the AARs' res: R for the app's two
   packages, target/resources.ap_ for Robolectric, and R.txt. This aapt knows no res/navigation,
   so the graphs are linked as xml resources and R gets a navigation class with their ids.
4. Writes each library's R from its own R.txt with the final ids of the app's R.txt.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.dravono.apps.android.najahconnect', 'com.dravono.apps.android']
# What an AAR's jars give target/classes; a change here unpacks every AAR again.
UNPACKED = '.class .kotlin_module'


def link_sources():
    out = os.path.join(TARGET, 'app-src')
    shutil.rmtree(out, ignore_errors=True)
    roots = [os.path.join(BASE, 'src', 'main', 'java'), os.path.join(BASE, 'stubs', 'java')]
    for root in roots:
        for folder, _, names in os.walk(root):
            for name in names:
                if not name.endswith(('.java', '.kt')):
                    continue
                src = os.path.join(folder, name)
                dst = os.path.join(out, os.path.relpath(src, root))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar')))
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    libraries = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar-x', name)
        stamp = os.path.join(out, '.stamp')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar) \
                or open(stamp).read() != UNPACKED:
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith(tuple(UNPACKED.split())):
                                z.extract(entry, classes)
            with open(stamp, 'w') as f:
                f.write(UNPACKED)
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        libraries.append((package, out))
    return libraries


def run_aapt(libraries):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(TARGET, 'r-txt')
    os.makedirs(symbols, exist_ok=True)
    res = os.path.join(TARGET, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, 'src', 'main', 'res'), res)
    graphs = os.path.join(res, 'navigation')
    if os.path.isdir(graphs):
        os.makedirs(os.path.join(res, 'xml'), exist_ok=True)
        for name in os.listdir(graphs):
            shutil.move(os.path.join(graphs, name), os.path.join(res, 'xml', name))
        os.rmdir(graphs)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), '-S', res]
    for _, folder in libraries:
        if os.path.isdir(os.path.join(folder, 'res')):
            cmd += ['-S', os.path.join(folder, 'res')]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--output-text-symbols', symbols, '--extra-packages', ':'.join(APP_PACKAGES[1:])]
    subprocess.run(cmd, check=True)
    graph_names = [n[:-4] for n in os.listdir(os.path.join(BASE, 'src', 'main', 'res', 'navigation'))] \
        if os.path.isdir(os.path.join(BASE, 'src', 'main', 'res', 'navigation')) else []
    if graph_names:
        final = read_symbols(os.path.join(symbols, 'R.txt'))
        fields = ''.join('        public static final int %s = %s;\n' % (n, final[('xml', n)][1]) for n in sorted(graph_names))
        for package in APP_PACKAGES:
            path = os.path.join(gen, *package.split('.'), 'R.java')
            with open(path, encoding='utf-8') as f:
                text = f.read().rstrip()
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text[:-1] + '    public static final class navigation {\n' + fields + '    }\n}\n')
    return gen, os.path.join(symbols, 'R.txt')


def read_symbols(path):
    table = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_library_r(libraries, gen, app_symbols):
    final = read_symbols(app_symbols)
    done = set(APP_PACKAGES)
    for package, folder in libraries:
        rtxt = os.path.join(folder, 'R.txt')
        if package in done or not os.path.exists(rtxt):
            continue
        done.add(package)
        types = {}
        for (kind, name), _ in sorted(read_symbols(rtxt).items()):
            if (kind, name) in final:
                types.setdefault(kind, []).append((name,) + final[(kind, name)])
        lines = ['package %s;' % package, '', 'public final class R {']
        for kind in sorted(types):
            lines.append('    public static final class %s {' % kind)
            for name, java_type, value in types[kind]:
                lines.append('        public static final %s %s = %s;' % (java_type, name, value))
            lines.append('    }')
        lines.append('}')
        out = os.path.join(gen, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


def main():
    link_sources()
    libraries = unpack_aars()
    gen, symbols = run_aapt(libraries)
    write_library_r(libraries, gen, symbols)


if __name__ == '__main__':
    main()
