#!/usr/bin/env python3
"""Build step run by Maven before compiling (what Android's build does, in its plainest form):
unpacks the AARs, runs aapt (R.java and the resource apk Robolectric reads) and generates the
data-binding classes for the layouts whose root carries android:tag="layout/<name>_0".
Usage: android_build.py <target dir>"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

PKG = 'org.unionapp.guoye'
ANDROID = '{http://schemas.android.com/apk/res/android}'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)
gen = os.path.join(target, 'generated-sources', 'android')
os.makedirs(gen, exist_ok=True)


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF')])


res_dirs, pkgs = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    # androidx.test's AARs are Robolectric's, so they go on the test class path only
    dest = os.path.join(target, 'test-classes' if name.startswith('androidx.test') else 'classes')
    for jar in glob.glob(os.path.join(out, 'classes.jar')) + glob.glob(os.path.join(out, 'libs', '*.jar')):
        unpack_jar(jar, dest)
    if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
        res_dirs.append(os.path.join(out, 'res'))
        pkgs.append(re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1))

manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', os.path.join(root, 'src', 'main', 'res')]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['--extra-packages', ':'.join(sorted(set(pkgs))), '-I', FRAMEWORK, '-J', gen, '-F', apk]
subprocess.check_call(cmd)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' % (apk, manifest, PKG))


# data binding: one class per tagged layout, a field per view with an id
def java_name(s):
    parts = s.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def class_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'


def view_type(tag):
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewGroup', 'SurfaceView', 'TextureView', 'ViewStub'):
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


layouts = {}
for path in sorted(glob.glob(os.path.join(root, 'src', 'main', 'res', 'layout', '*.xml'))):
    name = os.path.basename(path)[:-4]
    tree = ET.parse(path).getroot()
    if tree.get(ANDROID + 'tag') == 'layout/%s_0' % name:
        layouts[name] = tree

bdir = os.path.join(gen, *PKG.split('.'), 'databinding')
shutil.rmtree(bdir, ignore_errors=True)
os.makedirs(bdir, exist_ok=True)
cases, tags = [], []
for name, tree in layouts.items():
    fields, inits = [], []
    for v in tree.iter():
        vid = v.get(ANDROID + 'id')
        if not vid or '/' not in vid:
            continue
        vid = vid.split('/', 1)[1]
        fname = java_name(vid)
        inc = v.get('layout', '').replace('@layout/', '')
        if v.tag == 'include' and inc in layouts:
            fields.append('    public final %s %s;' % (class_name(inc), fname))
            inits.append('        %s = new %s(c, root.findViewById(R.id.%s));' % (fname, class_name(inc), vid))
        else:
            t = 'android.view.View' if v.tag in ('include', 'merge', 'fragment') else view_type(v.tag)
            fields.append('    public final %s %s;' % (t, fname))
            inits.append('        %s = (%s) root.findViewById(R.id.%s);' % (fname, t, vid))
    cls = class_name(name)
    with open(os.path.join(bdir, cls + '.java'), 'w') as f:
        f.write('''package %s.databinding;

import %s.R;

public class %s extends android.databinding.ViewDataBinding {
%s

    public %s(android.databinding.DataBindingComponent c, android.view.View root) {
        super(c, root, 0);
%s
        setRootTag(root);
    }

    protected boolean onFieldChange(int id, Object o, int f) { return false; }
    public boolean setVariable(int id, Object o) { return false; }
    protected void executeBindings() { }
    public void invalidateAll() { }
    public boolean hasPendingBindings() { return false; }
}
''' % (PKG, PKG, cls, '\n'.join(fields), cls, '\n'.join(inits)))
    cases.append('            case R.layout.%s: return new %s.databinding.%s(c, view);' % (name, PKG, cls))
    tags.append('            case "layout/%s_0": return R.layout.%s;' % (name, name))

mdir = os.path.join(gen, 'android', 'databinding')
os.makedirs(mdir, exist_ok=True)
with open(os.path.join(mdir, 'DataBindingComponent.java'), 'w') as f:
    f.write('package android.databinding;\n\npublic interface DataBindingComponent {\n}\n')
with open(os.path.join(mdir, 'DataBinderMapper.java'), 'w') as f:
    f.write('''package android.databinding;

import %s.R;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public ViewDataBinding getDataBinder(DataBindingComponent c, android.view.View view, int layoutId) {
        switch (layoutId) {
%s
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent c, android.view.View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        switch (tag == null ? "" : tag) {
%s
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
''' % (PKG, '\n'.join(cases), '\n'.join(tags)))
