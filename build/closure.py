#!/usr/bin/env python3
"""Writes pom.xml's flat library list: the libraries in build/libraries.txt plus everything their POMs
ask for at run time (compile/runtime scope, highest version asked), each with its type (aar or jar) and
its own dependencies excluded (AAR POMs name their dependencies without <type>aar</type>).
Usage: python3 build/closure.py   (fetches the POMs with mvn; rerun after editing build/libraries.txt)"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
WORK = os.path.join(ROOT, 'target', 'closure')
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = p.lower()
            rank = {'alpha': -4, 'beta': -3, 'rc': -2, 'android': 1, 'jre': 1, 'robolectric': 1}.get(re.sub(r'\d+', '', q), -1)
            m = re.search(r'\d+', q)
            out.append((1 if rank >= 0 else 0, rank, m.group() if m else q))
    return out

def pompath(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def strip(t):
    for e in t.iter():
        if e.tag.startswith(NS): e.tag = e.tag[len(NS):]
    return t

cache = {}
def load(g, a, v):
    k = (g, a, v)
    if k in cache: return cache[k]
    p = pompath(g, a, v)
    if not os.path.exists(p):
        cache[k] = None; return None
    try:
        root = strip(ET.parse(p).getroot())
    except ET.ParseError:
        txt = open(p, encoding='utf-8', errors='replace').read()
        root = strip(ET.fromstring(re.sub(r'xmlns="[^"]*"', '', txt, count=1)))
    props, dm = {}, {}
    par = root.find('parent')
    if par is not None:
        pg, pa, pv = (par.findtext(x) for x in ('groupId', 'artifactId', 'version'))
        pp = load(pg, pa, pv)
        if pp: props.update(pp['props']); dm.update(pp['dm'])
    gg = root.findtext('groupId') or (par.findtext('groupId') if par is not None else g)
    vv = root.findtext('version') or (par.findtext('version') if par is not None else v)
    props.update({'project.version': vv, 'project.groupId': gg, 'pom.version': vv, 'version': vv})
    pr = root.find('properties')
    if pr is not None:
        for e in pr: props[e.tag] = (e.text or '').strip()
    def interp(s):
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s
    d = root.find('dependencyManagement/dependencies')
    if d is not None:
        for e in d.findall('dependency'):
            dg, da, dv = (interp(e.findtext(x) or '') for x in ('groupId', 'artifactId', 'version'))
            if (e.findtext('scope') or '') == 'import' and (e.findtext('type') or '') == 'pom':
                b = load(dg, da, dv)
                if b:
                    for kk, vv2 in b['dm'].items(): dm.setdefault(kk, vv2)
                else: missing_poms.add((dg, da, dv))
            else:
                dm[(dg, da)] = dv
    deps = []
    d = root.find('dependencies')
    if d is not None:
        for e in d.findall('dependency'):
            scope = e.findtext('scope') or 'compile'
            if scope not in ('compile', 'runtime'): continue
            if (e.findtext('optional') or '').strip() == 'true': continue
            dg, da = interp(e.findtext('groupId')), interp(e.findtext('artifactId'))
            dv = e.findtext('version')
            dv = interp(dv) if dv else dm.get((dg, da))
            if not dv or '${' in dv:
                print('unresolved version', g, a, v, dg, da, dv, file=sys.stderr); continue
            dv = dv.strip('[]() ').split(',')[0]
            cls = e.findtext('classifier')
            if cls: continue
            deps.append((dg, da, dv))
    info = {'props': props, 'dm': dm, 'deps': deps, 'packaging': root.findtext('packaging') or 'jar'}
    cache[k] = info
    return info

missing_poms = set()


def skipped(g, a):
    # JetBrains' multiplatform redirects (and their desktop builds) stand for androidx artifacts listed anyway.
    return a.endswith('-desktop') or g.startswith(('org.jetbrains.androidx', 'org.jetbrains.compose.'))

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pompath(*x))]
    if not gavs: return set()
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' for g, a, v in gavs)
    open(os.path.join(WORK, 'pom.xml'), 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(WORK, 'pom.xml'), 'dependency:resolve'], capture_output=True, text=True)
    bad = set()
    if r.returncode:
        for m in re.finditer(r'([\w.\-]+):([\w.\-]+):pom:([\w.\-]+)', (r.stdout + r.stderr).replace('x:x:pom:1', '')):
            if not os.path.exists(pompath(m.group(1), m.group(2), m.group(3))):
                bad.add((m.group(1), m.group(2), m.group(3)))
        if not bad: print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit(1)
        rest = [x for x in gavs if x not in bad]
        if len(rest) == len(gavs): print(r.stdout[-3000:]); sys.exit(1)
        if rest: bad |= fetch(rest)
    return bad

os.makedirs(WORK, exist_ok=True)
lines = [l.strip() for l in open(os.path.join(ROOT, 'build', 'libraries.txt')) if l.strip() and not l.startswith('#')]
roots = [tuple(l.split(':')[:3]) for l in lines if not l.startswith('!')]
# "!group:artifact": a library left out although a POM names it (a stand-in in stubs/ takes its place)
dropped = {tuple(l[1:].split(':')[:2]) for l in lines if l.startswith('!')}
chosen = {}
for g, a, v in roots:
    if (g, a) not in chosen or vkey(v) > vkey(chosen[(g, a)]): chosen[(g, a)] = v
failed = set()
while True:
    bad = fetch([(g, a, v) for (g, a), v in chosen.items()])
    failed |= bad
    for b in bad: print('NOT SERVED', ':'.join(b), file=sys.stderr)
    cache.clear()
    new = dict(chosen)
    for (g, a), v in chosen.items():
        info = load(g, a, v)
        if not info: continue
        for dg, da, dv in info['deps']:
            if skipped(dg, da) or (dg, da) in dropped:
                continue
            if (dg, da) not in new or vkey(dv) > vkey(new[(dg, da)]): new[(dg, da)] = dv
    if new == chosen: break
    chosen = new
if failed:
    sys.exit('not served: ' + ' '.join(':'.join(b) for b in sorted(failed)))
EXCL = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
out = []
for (g, a), v in sorted(chosen.items()):
    info = load(g, a, v)
    if info['packaging'] == 'pom':  # KMP root POMs: the -jvm/-android artifact they name holds the classes
        continue
    t = '<type>aar</type>' if info['packaging'] == 'aar' else ''
    out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{EXCL}</dependency>\n')
pom = os.path.join(ROOT, 'pom.xml')
text = open(pom).read()
b, e = '<!-- BEGIN libraries (build/closure.py) -->\n', '    <!-- END libraries -->'
text = text[:text.index(b) + len(b)] + ''.join(out) + text[text.index(e):]
open(pom, 'w').write(text)
print(len(out), 'libraries written to pom.xml')
