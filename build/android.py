#!/usr/bin/env python3
"""Android part of the Maven build (called by exec-maven-plugin in generate-sources).

1. Unpacks each AAR that copy-dependencies put in target/aars: its classes.jar (and libs/*.jar) into target/classes,
   its res/ and AndroidManifest.xml into target/aar-res/<name>/.
2. Reduces, in the support-library AARs' values, each attr that the AndroidX AARs already define to a bare
   <attr name="x"/> (top-level definitions are dropped), so that both sets link in one aapt run.
3. Runs aapt: the R classes of every R package the code imports and of each AAR go to target/generated-sources/r,
   the linked resources and manifest to target/shop.ap_, which Robolectric reads (test_config.properties).
usage: android.py <project dir> <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

project, target = sys.argv[1], sys.argv[2]
OWN_PACKAGES = ['com.calratec.car', 'com.calratec.user', 'com.calratec.foundation', 'com.calratec.base',
                'com.ellezo.sign', 'com.ellezo.signvisa', 'com.ellezo.remotesign', 'com.example.ts',
                'com.example.videocall', 'cn.lansatec.libproject']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
classes = os.path.join(target, 'classes')
res_root = os.path.join(target, 'aar-res')
stamp = os.path.join(target, 'aar-res', '.stamp')
aars = sorted(glob.glob(os.path.join(target, 'aars', '*.aar')))

ATTR = re.compile(r'<attr\b([^>]*?)(?:/>|>(.*?)</attr>)', re.S)


def attr_name(m):
    return re.search(r'name="([^"]+)"', m.group(1)).group(1)


def unpack():
    os.makedirs(classes, exist_ok=True)
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(res_root)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(res_root, name)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith('res/') or entry == 'AndroidManifest.xml':
                    z.extract(entry, out)
                elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar = z.extract(entry, os.path.join(target, 'aar-jars', name))
                    with zipfile.ZipFile(jar) as j:
                        for member in j.namelist():
                            if member.endswith('.class') and not member.startswith('META-INF/'):
                                j.extract(member, classes)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)


def defined_attrs(res_dirs):
    names = set()
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for m in ATTR.finditer(open(f, encoding='utf-8').read()):
                if 'format=' in m.group(1) or (m.group(2) or '').strip():
                    names.add(attr_name(m))
    return names


def dedupe(support_res, androidx_attrs):
    for res in support_res:
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            styleables = []

            def keep_styleable(m):
                styleables.append(m.group(0))
                return '\0%d\0' % (len(styleables) - 1)

            text = re.sub(r'<declare-styleable.*?</declare-styleable>', keep_styleable, text, flags=re.S)
            text = ATTR.sub(lambda m: '' if attr_name(m) in androidx_attrs else m.group(0), text)
            inner = lambda m: '<attr name="%s"/>' % attr_name(m) if attr_name(m) in androidx_attrs else m.group(0)
            for i, s in enumerate(styleables):
                text = text.replace('\0%d\0' % i, ATTR.sub(inner, s))
            open(f, 'w', encoding='utf-8').write(text)


def main():
    key = '\n'.join(aars)
    if not (os.path.exists(stamp) and open(stamp).read() == key):
        unpack()
        dirs = [os.path.join(res_root, os.path.basename(a)[:-4]) for a in aars]
        support = [os.path.join(d, 'res') for d in dirs if os.path.basename(d).startswith(('com.android.support', 'android.arch'))]
        others = [os.path.join(d, 'res') for d in dirs if os.path.join(d, 'res') not in support]
        dedupe(support, defined_attrs(others))
        open(stamp, 'w').write(key)
    dirs = [os.path.join(res_root, os.path.basename(a)[:-4]) for a in aars]
    packages = list(OWN_PACKAGES)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(project, 'src/main/AndroidManifest.xml'), '-S', os.path.join(project, 'src/main/res')]
    for d in dirs:
        if os.path.isdir(os.path.join(d, 'res')):
            cmd += ['-S', os.path.join(d, 'res')]
        if os.path.exists(os.path.join(d, 'AndroidManifest.xml')):
            pkg = package_of(os.path.join(d, 'AndroidManifest.xml'))
            if pkg not in packages:
                packages.append(pkg)
    assets = os.path.join(project, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    apk = os.path.join(target, 'shop.ap_')
    cmd += ['-I', FRAMEWORK, '-J', r_dir, '-F', apk, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_custom_package=com.calratec.shop\n' % apk)


main()
