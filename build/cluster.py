#!/usr/bin/env python3
"""Run from the project's root. Puts back every left-out file (but kotlin/ stdlib copies
other than kotlin/jvm/internal/g0_2), compiles, and shows the errors of the files under the given path
prefixes (relative to src/main/java). The list file is restored afterwards unless --write.
  python3 build/cluster.py app/paywall4 ads/          one compile: kotlinc errors (javac runs only once kotlinc passes)
  python3 build/cluster.py --iterate [--write] PREFIX  repeat, leaving out failing files, until it compiles;
      prints what under PREFIX still fails (first error each). --write keeps the resulting list (promotes files)."""
import os, re, subprocess, sys, collections
ROOT = os.getcwd()
LIST = os.path.join(ROOT, 'build', 'excluded-sources.txt')
COPY = os.path.join(ROOT, 'target', 'src-main') + '/'
SRC = os.path.join(ROOT, 'src', 'main', 'java') + '/'
ERR = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))(?::(\d+):\d+|:\[(\d+),\d+\])\s*(.*)')
args = [a for a in sys.argv[1:] if not a.startswith('--')]
prefixes = tuple(args) or ('',)
orig = [l.strip() for l in open(LIST) if l.strip()]
stay = {p for p in orig if p.startswith('kotlin/') and not p.startswith('kotlin/jvm/internal/g0_2')}
# second copies of classes built elsewhere: put back, they would clash with their built twin
stay |= set(orig) & {'paywall3/PurchaseEvent.2.kt', 'app/paywall/ui/FadeOutTerminalListener.kt'} | {
    p for p in orig if p.startswith('com/calnotec/inapp/sdk/domain/usecase/') and p.split('/')[-1] in (
        'SuspendActionAlias.java', 'ReadableSuspendHandler.java', 'SuspendStringPairUseCase.java', 'CachedSubscriptionsHandler.java')}

def write(s):
    open(LIST, 'w').writelines(p + '\n' for p in sorted(s))

def compile_():
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True, cwd=ROOT)
    errs = collections.defaultdict(list); other = []
    lines = r.stdout.splitlines()
    for i, line in enumerate(lines):
        m = ERR.match(line)
        if not m: continue
        path = m.group(1)
        for base in (COPY, SRC):
            if path.startswith(base):
                msg = (m.group(2) or m.group(3)) + ': ' + m.group(4)
                if i + 1 < len(lines) and 'symbol:' in lines[i + 1]:
                    msg += ' ' + lines[i + 1].split('symbol:', 1)[1].strip()
                if msg not in errs[path[len(base):]]: errs[path[len(base):]].append(msg)
                break
        else: other.append(line)
    return r.returncode, errs, other

excluded = set(stay)
keep = False
try:
    if '--iterate' not in sys.argv:
        write(excluded)
        rc, errs, other = compile_()
        mine = {p: e for p, e in errs.items() if p.startswith(prefixes)}
        for p in sorted(mine):
            print(f'== {p} ({len(mine[p])})'); print(*('   ' + e[:300] for e in mine[p]), sep='\n')
        print(f'rc={rc}; files with errors: {len(errs)} total, {len(mine)} under {prefixes}; errors: {sum(map(len, errs.values()))} total, {sum(map(len, mine.values()))} mine')
        if other: print('other:', *other[:20], sep='\n')
    else:
        first = {}; every = {}
        for n in range(40):
            write(excluded)
            rc, errs, other = compile_()
            # files built before never leave the build: a put-back copy that clashes with one fails too and goes
            new = (set(errs) - excluded) & set(orig)
            for p in new: first[p] = errs[p][0]; every[p] = errs[p]
            print(f'round {n}: rc={rc}, {len(new)} more failing', flush=True)
            if rc == 0 or not new: break
            excluded |= new
        out = sorted(p for p in excluded - stay if p.startswith(prefixes))
        for p in out: print(f'{p}: {first.get(p, "")[:250]}')
        back = sorted(set(orig) - excluded)
        import json; json.dump(every, open(os.path.join(ROOT, 'target', 'cluster-iterate.json'), 'w'), indent=0)
        print(f'rc={rc}; still out under {prefixes}: {len(out)}; would come back in: {len(back)}')
        for p in back: print('  in:', p)
        if rc == 0 and '--write' in sys.argv: keep = True
finally:
    if not keep: write(orig)
