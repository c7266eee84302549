#!/usr/bin/env python3
"""Checks the R classes aapt generated from src/main/res against the code.

usage: build/check-res-ids.py <gen dir (aapt -J)>   (run from the repository root)
- every R.<type>.<name> read in src/main/java (R.id_2 counted as R.id, android.R left out) exists;
- every fixed id written in the first commit keeps its value: com/hm/admanagerx/R.java,
  app/resources/*.java constants and StyleableIds arrays;
- literal attr id arrays (app/startup2/ResourceIdLists.java, app/theme/ThemeResourceIds.java):
  ids that no generated attr holds are listed (nothing to check them against).
Exits 1 on a missing name or a changed id.
"""
import os, re, sys
gen, src = sys.argv[1], 'src/main/java'
R = {}
for t, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}',
                          open(os.path.join(gen, 'obraro/liveearthcam/livestreetview/R.java')).read(), re.S):
    R[t] = {n: int(v, 16) for n, v in re.findall(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', body)}
bad = []
pat = re.compile(r'(?<![\w.])((?:\w+\.)*)R\.([a-z_0-9]+)\.([A-Za-z_]\w*)')
for dp, _, fn in os.walk(src):
    for f in fn:
        if f.endswith(('.kt', '.java')):
            for q, t, n in pat.findall(open(os.path.join(dp, f), errors='replace').read()):
                t = 'id' if t == 'id_2' else t
                if not q.startswith('android.') and t != 'styleable' and n not in R.get(t, {}):
                    bad.append('missing R.%s.%s (%s)' % (t, n, f))
fixed = []  # (type, name, value, where)
cur = None
for line in open(os.path.join(src, 'com/hm/admanagerx/R.java')):
    m = re.search(r'class (\w+) \{', line)
    if m and m.group(1) != 'R':
        cur = m.group(1)
    m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+);', line)
    if m:
        fixed.append((cur, m.group(1), int(m.group(2), 16), 'admanagerx.R'))
KIND = {'Layouts': 'layout', 'PaywallIds': 'id', 'PaywallStrings': 'string', 'DrawableIds': 'drawable',
        'ColorRes': 'color', 'Dimens': 'dimen', 'IapVideo': 'raw', 'BillingDurations': 'plurals'}
d = os.path.join(src, 'app/resources')
for f in sorted(os.listdir(d)):
    t = open(os.path.join(d, f)).read()
    if f[:-5] in KIND:
        for n, v in re.findall(r'(\w+)\s*=\s*(21\d{8}|0x7[fF][0-9a-fA-F]{6})\s*;', t):
            fixed.append((KIND[f[:-5]], n, int(v, 0), f))
    elif f == 'StyleableIds.java':
        for s, arr in re.findall(r'int\[\] (\w+) = \{([^}]*)\}', t):
            vals = [int(x) for x in re.findall(r'\d+', arr)]
            for a, i in re.findall(r'int %s_(\w+) = (\d+);' % s, t):
                fixed.append(('attr', a, vals[int(i)], f))
for t, n, v, w in fixed:
    got = R.get(t, {}).get(n)
    if got != v:
        bad.append('%s %s.%s: fixed 0x%08x, generated %s' % (w, t, n, v, hex(got) if got else 'none'))
attrs = set(R.get('attr', {}).values())
for f in ('app/startup2/ResourceIdLists.java', 'app/theme/ThemeResourceIds.java'):
    t = open(os.path.join(src, f)).read()
    for name, arr in re.findall(r'(\w+) = new int\[\]\{([^}]*)\}', t):
        un = [hex(int(x)) for x in re.findall(r'\d+', arr) if int(x) not in attrs]
        if un:
            print('note: %s %s: %d of its ids name no attr: %s' % (f, name, len(un), ' '.join(un)))
seen = {}
for t, d in R.items():
    if t == 'styleable':
        continue
    for n, v in d.items():
        if v in seen:
            bad.append('id 0x%08x held by %s and %s.%s' % (v, seen[v], t, n))
        seen[v] = '%s.%s' % (t, n)
    if len({v >> 16 for v in d.values()}) > 1:
        bad.append('type %s spans several type ids' % t)
print('\n'.join(bad))
print('%d fixed ids checked, %d problems' % (len(fixed), len(bad)))
sys.exit(1 if bad else 0)
