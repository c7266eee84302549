#!/usr/bin/env python3
"""Does for the Maven build what Maven cannot do for Android. Run from anywhere; works on this checkout.

1. Fetches the AARs named in pom.xml (mvn dependency:copy-dependencies -DincludeTypes=aar), merges every
   classes.jar (and libs/*.jar) into target/aar/classes.jar, which the pom's "aar-classes" profile puts on
   the compile and test class path.
2. Unpacks each AAR's res/ under target/aar/res/ and rewrites it so that Debian's aapt (v1) reads it.
3. Builds the framework resource table for aapt's -I (see README: Debian's API 29 framework-res.apk
   lacks attributes such as android:lStar that AndroidX core reads).
4. Writes src/main/AndroidManifest.xml with its ${...} placeholders filled from the pom's <properties>
   (e.g. maps.api.key) to target/AndroidManifest.xml, the manifest aapt and Robolectric read.
5. Runs aapt once (app res and assets): target/app.ap_ and the R sources in target/generated-sources/r.
6. Writes Robolectric's com/android/tools/test_config.properties under target/generated-test-resources.
Steps 1-3 rerun only when pom.xml changes, step 5 only when the manifest or src/main/res change.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AAR = os.path.join(T, 'aar')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
BUILT_MANIFEST = os.path.join(T, 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
APP_ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
GEN = os.path.join(T, 'generated-sources', 'r')
APK = os.path.join(T, 'app.ap_')
APP_PACKAGE = 'obraro.liveearthcam.livestreetview'
# R classes the first commit's code imports besides the libraries' own; com.hm.admanagerx keeps its
# committed R.java (fixed ids, matched by res/values/public.xml).
EXTRA_R = ['app.resources', 'inapp', 'inappsdk', 'resources', 'com.bytedance']
KEEP_R = ['com.hm.admanagerx']
FRAMEWORK = 'org.robolectric:android-all:14-robolectric-10818077'


def log(*a):
    print('[prepare]', *a, flush=True)


def mvn(*args):
    cmd = ['mvn', '-B', '-q', '-f', os.path.join(ROOT, 'pom.xml')] + list(args)
    if os.environ.get('CI'):
        cmd.insert(1, '-ntp')
    subprocess.run(cmd, check=True)


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        if os.path.isdir(p):
            for d, dirs, files in sorted(os.walk(p)):
                dirs.sort()
                for f in sorted(files):
                    fp = os.path.join(d, f)
                    st = os.stat(fp)
                    h.update(f'{fp}:{st.st_size}:{st.st_mtime_ns}\n'.encode())
        elif os.path.exists(p):
            h.update(open(p, 'rb').read())
    return h.hexdigest()


def stamp_ok(name, value):
    p = os.path.join(T, name + '.stamp')
    return os.path.exists(p) and open(p).read() == value


def write_stamp(name, value):
    open(os.path.join(T, name + '.stamp'), 'w').write(value)


# ---------------------------------------------------------------- resources rewritten for aapt1
def rewrite_values(text, macros):
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*/>', '', text)

    def styleable(m):
        seen, out, pos, body = set(), [], 0, m.group(2)
        for a in re.finditer(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', body, flags=re.S):
            out.append(body[pos:a.start()])
            pos = a.end()
            name = re.search(r'name="([^"]+)"', a.group()).group(1)
            if name in seen:
                continue
            seen.add(name)
            el = a.group()
            if name.startswith('android:'):
                el = re.sub(r'\s+format="[^"]*"', '', el)
            out.append(el)
        out.append(body[pos:])
        return m.group(1) + ''.join(out) + m.group(3)
    text = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
    return apply_macros(text, macros)


def apply_macros(text, macros):
    if '@macro/' in text:
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def rewrite_res(res_dir, macros):
    for d, _, files in os.walk(res_dir):
        kind = os.path.basename(d).split('-')[0]
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            text = open(p, encoding='utf-8').read()
            if kind == 'values':
                new = rewrite_values(text, macros)
            else:
                new = apply_macros(re.sub(r'"@id/', '"@+id/', text), macros)
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)


def collect_macros(res_dir, macros):
    for d, _, files in os.walk(res_dir):
        if os.path.basename(d).split('-')[0] != 'values':
            continue
        for f in files:
            if f.endswith('.xml'):
                text = open(os.path.join(d, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()


# ---------------------------------------------------------------- libraries
def prepare_libraries():
    files = os.path.join(AAR, 'files')
    shutil.rmtree(AAR, ignore_errors=True)
    os.makedirs(files)
    os.makedirs(os.path.join(AAR, 'rtxt'))
    log('fetching AARs and the framework resource table')
    mvn('dependency:copy-dependencies', '-DincludeTypes=aar', '-Dmdep.prependGroupId=true',
        f'-DoutputDirectory={files}')
    mvn('dependency:copy', f'-Dartifact={FRAMEWORK}', f'-DoutputDirectory={AAR}',
        '-Dmdep.stripVersion=true')

    seen, packages, res_dirs, macros = set(), [], [], {}
    out = zipfile.ZipFile(os.path.join(AAR, 'classes.jar.tmp'), 'w', zipfile.ZIP_DEFLATED)
    for name in sorted(os.listdir(files)):
        base = name[:-4]
        with zipfile.ZipFile(os.path.join(files, name)) as z:
            names = z.namelist()
            jars = [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for j in jars:
                tmp = os.path.join(AAR, 'inner.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(j))
                with zipfile.ZipFile(tmp) as inner:
                    for e in inner.infolist():
                        n = e.filename
                        if n in seen or n.endswith('/') or n == 'module-info.class' or \
                                re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$|META-INF/versions/', n):
                            continue
                        seen.add(n)
                        out.writestr(e, inner.read(n))
                os.remove(tmp)
            pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1)
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if res:
                dest = os.path.join(AAR, 'res', base)
                for n in res:
                    z.extract(n, dest)
                res_dirs.append(os.path.join(dest, 'res'))
            r_txt = z.read('R.txt').decode() if 'R.txt' in names else ''
            if r_txt.strip():
                if pkg not in packages:
                    packages.append(pkg)
                with open(os.path.join(AAR, 'rtxt', pkg + '.txt'), 'a') as f:
                    f.write(r_txt if r_txt.endswith('\n') else r_txt + '\n')
    out.close()
    os.replace(os.path.join(AAR, 'classes.jar.tmp'), os.path.join(AAR, 'classes.jar'))
    for r in res_dirs:
        collect_macros(r, macros)
    for r in res_dirs:
        rewrite_res(r, macros)

    # aapt -I: only AndroidManifest.xml and resources.arsc of the Android 14 framework.
    fw = os.path.join(AAR, 'android-all.jar')
    with zipfile.ZipFile(fw) as src, zipfile.ZipFile(os.path.join(AAR, 'framework.zip'), 'w') as dst:
        for n in ('AndroidManifest.xml', 'resources.arsc'):
            dst.writestr(n, src.read(n))
    os.remove(fw)
    open(os.path.join(AAR, 'packages.txt'), 'w').write('\n'.join(packages) + '\n')
    open(os.path.join(AAR, 'res-dirs.txt'), 'w').write('\n'.join(res_dirs) + '\n')
    log(f'{len(os.listdir(files))} AARs, {len(res_dirs)} resource folders, {len(packages)} R packages')


def library_r_classes():
    """aapt1 would write the whole table into every library's R; each library's R.txt names the
    fields its code reads, so each library R gets those, with the app R's values."""
    app_r = os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java')
    fields, cls, text = {}, None, open(app_r).read()
    for m in re.finditer(r'public static final class (\w+) \{|public static final (int(?:\[\])?) (\w+)\s*=\s*([^;]+);', text):
        if m.group(1):
            cls = m.group(1)
        else:
            fields[(cls, m.group(3))] = (m.group(2), m.group(4).strip())
    packages = [p for p in open(os.path.join(AAR, 'packages.txt')).read().split()
                if p != APP_PACKAGE and p not in KEEP_R and p not in EXTRA_R]
    for pkg in packages:
        by_class = {}
        for line in open(os.path.join(AAR, 'rtxt', pkg + '.txt')):
            parts = line.split()
            if len(parts) >= 3 and (parts[1], parts[2]) in fields:
                by_class.setdefault(parts[1], {})[parts[2]] = fields[(parts[1], parts[2])]
        out = [f'package {pkg};\n\npublic final class R {{\n']
        for c in sorted(by_class):
            out.append(f'    public static final class {c} {{\n')
            for n, (t, v) in sorted(by_class[c].items()):
                out.append(f'        public static final {t} {n} = {v};\n')
            out.append('    }\n')
        out.append('}\n')
        d = os.path.join(GEN, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w').write(''.join(out))


def write_manifest():
    pom = open(os.path.join(ROOT, 'pom.xml'), encoding='utf-8').read()
    props = dict(re.findall(r'<([\w.-]+)>([^<]*)</\1>', re.search(r'<properties>(.*?)</properties>', pom, re.S).group(1)))
    text = re.sub(r'\$\{([\w.-]+)\}', lambda m: props[m.group(1)], open(MANIFEST, encoding='utf-8').read())
    open(BUILT_MANIFEST, 'w', encoding='utf-8').write(text)


def run_aapt():
    res_dirs = open(os.path.join(AAR, 'res-dirs.txt')).read().split('\n')
    res_dirs = [r for r in res_dirs if r]
    extra = [p for p in EXTRA_R if p not in KEEP_R]
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', BUILT_MANIFEST]
    if os.path.isdir(APP_RES):
        cmd += ['-S', APP_RES]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(APP_ASSETS):
        cmd += ['-A', APP_ASSETS]
    cmd += ['-I', os.path.join(AAR, 'framework.zip'), '-J', GEN, '-F', APK,
            '--extra-packages', ':'.join(extra)]
    log('aapt: app +', len(res_dirs), 'library resource folders')
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    for k in KEEP_R:
        p = os.path.join(GEN, *k.split('.'), 'R.java')
        if os.path.exists(p):
            os.remove(p)
    library_r_classes()


def write_test_config():
    d = os.path.join(T, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={APK}\n'
                f'android_merged_manifest={BUILT_MANIFEST}\n'
                f'android_custom_package={APP_PACKAGE}\n')


def main():
    os.makedirs(T, exist_ok=True)
    lib_stamp = digest([os.path.join(ROOT, 'pom.xml'), os.path.abspath(__file__)])
    if not stamp_ok('libraries', lib_stamp) or not os.path.exists(os.path.join(AAR, 'classes.jar')):
        prepare_libraries()
        write_stamp('libraries', lib_stamp)
    write_manifest()
    res_stamp = lib_stamp + digest([MANIFEST, APP_RES, APP_ASSETS])
    if not stamp_ok('aapt', res_stamp) or not os.path.exists(APK):
        run_aapt()
        write_stamp('aapt', res_stamp)
    write_test_config()


if __name__ == '__main__':
    main()
