#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): makes the AARs usable on a JVM build and writes R.

0. Starts from empty class folders, so no class of an earlier build stays on the class path.
1. Unpacks each AAR's classes.jar and libs/*.jar (copied to target/aars by the pom) into target/classes,
   with their .kotlin_module files (Kotlin finds a library's top-level functions through them).
2. Copies each AAR's res/ to target/aar-res, mending what Debian's aapt v1 rejects.
3. Runs aapt on the app's manifest and res with the AARs' res: target/resources.ap_, the app's R and R.txt.
4. Writes one R class per AAR package from that AAR's R.txt with the ids of the app's R.txt.
5. Writes com/android/tools/test_config.properties for Robolectric.
6. Copies src/main/java to target/src, leaving out the files that build-tools/files-out.txt lists.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AARS = os.path.join(T, 'aars')
CLASSES = os.path.join(T, 'classes')
AAR_RES = os.path.join(T, 'aar-res')
GEN = os.path.join(T, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.hello.application'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')


def unpack_aars():
    """Returns [(name, package, res dir or None, R.txt text)] for every AAR."""
    out = []
    os.makedirs(CLASSES, exist_ok=True)
    for name in sorted(os.listdir(AARS)):
        if not name.endswith('.aar'):
            continue
        base = name[:-4]
        with zipfile.ZipFile(os.path.join(AARS, name)) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                with zipfile.ZipFile(z.open(jar)) as j:
                    for entry in j.namelist():
                        if entry.endswith('/') or (entry.startswith('META-INF/') and not entry.endswith('.kotlin_module')):
                            continue
                        path = os.path.join(CLASSES, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, 'wb') as f:
                            f.write(j.read(entry))
            res = None
            res_entries = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if res_entries:
                res = os.path.join(AAR_RES, base)
                for entry in res_entries:
                    path = os.path.join(res, entry[4:])
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, 'wb') as f:
                        f.write(z.read(entry))
        out.append((base, package, res, rtxt))
    return out


ID_DECL = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ANDROID_ATTR = re.compile(r'<attr\s[^>]*name="android:[^"]*"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
PLUS_ID = re.compile(r'@\+id/([A-Za-z0-9_.]+)')


def mend_res(res, ids):
    """Mends one AAR's res folder in place for aapt v1 and collects its @+id names."""
    for folder in os.listdir(res):
        if re.search(r'-v3[1-9]\b|-v[4-9][0-9]\b', folder):
            shutil.rmtree(os.path.join(res, folder))
    for dirpath, _, files in os.walk(res):
        for file in files:
            if not file.endswith('.xml'):
                continue
            path = os.path.join(dirpath, file)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            ids.update(PLUS_ID.findall(text))
            new = ID_DECL.sub(r'<item type="id" name="\1"/>', text)
            new = ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), new)
            if new != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(new)


def run_aapt(res_dirs):
    os.makedirs(GEN, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', APP_RES]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', GEN, '--output-text-symbols', T, '-F', os.path.join(T, 'resources.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')


def parse_rtxt(text):
    """R.txt lines: 'int[] styleable Name { .. }' or 'int type name value' -> {(type, name): (jtype, value)}."""
    symbols = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(aars):
    with open(os.path.join(T, 'R.txt'), encoding='utf-8') as f:
        app = parse_rtxt(f.read())
    packages = {}
    for _, package, _, rtxt in aars:
        if package == APP_PACKAGE or not rtxt:
            continue
        packages.setdefault(package, set()).update(parse_rtxt(rtxt).keys())
    for package, keys in packages.items():
        by_type = {}
        for key in sorted(keys):
            if key in app:
                by_type.setdefault(key[0], []).append((key[1], app[key]))
        lines = ['package %s;' % package, '', 'public final class R {']
        for rtype, entries in sorted(by_type.items()):
            lines.append('  public static final class %s {' % rtype)
            for name, (jtype, value) in entries:
                lines.append('    public static %s %s = %s;' % (jtype, name, value))
            lines.append('  }')
        lines.append('}')
        path = os.path.join(GEN, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


def write_test_config():
    folder = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def files_out():
    out = set()
    with open(os.path.join(ROOT, 'build-tools', 'files-out.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                out.add(line.split(' | ')[0].strip())
    return out


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dest = os.path.join(T, 'src')
    shutil.rmtree(dest, ignore_errors=True)
    skip = files_out()
    for dirpath, _, files in os.walk(src):
        for file in files:
            rel = os.path.relpath(os.path.join(dirpath, file), ROOT)
            if rel in skip:
                continue
            target = os.path.join(dest, os.path.relpath(os.path.join(dirpath, file), src))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(os.path.join(dirpath, file), target)


def main():
    for stale in (AAR_RES, CLASSES, os.path.join(T, 'kotlin-classes')):
        shutil.rmtree(stale, ignore_errors=True)
    aars = unpack_aars()
    ids = set()
    res_dirs = []
    for _, _, res, _ in aars:
        if res:
            mend_res(res, ids)
            res_dirs.append(res)
    ids_dir = os.path.join(AAR_RES, '_ids', 'values')
    os.makedirs(ids_dir, exist_ok=True)
    with open(os.path.join(ids_dir, 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')
    run_aapt(res_dirs + [os.path.dirname(ids_dir)])
    write_library_r(aars)
    write_test_config()
    copy_sources()


if __name__ == '__main__':
    main()
