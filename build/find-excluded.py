#!/usr/bin/env python3
"""Computes build/excluded-sources.txt from scratch: compiles src/main/java (as the Maven build does,
kotlinc then javac, every error listed), adds each file with an error to the list, and repeats until
the rest compiles (a file left out can make others fail in the next round).
Usage: python3 build/find-excluded.py [--keep | --readme]   (--keep starts from the current list instead of empty;
--readme only rewrites the README's list for the current list: two compiles, one with the left-out Kotlin
files put back and one with the left-out Java files put back, each file's first error as its reason)
From scratch it also rewrites README.md's list of left-out files, each with the first error that kept it out.
build/prepare.py must have run (build/run-tests.sh does it)."""
import os, re, subprocess, sys, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'build', 'excluded-sources.txt')
COPY = os.path.join(ROOT, 'target', 'src-main') + '/'
SRC = os.path.join(ROOT, 'src', 'main', 'java') + '/'
# kotlinc: "[ERROR] file:///.../X.kt:12:5 msg"   javac: "[ERROR] /.../X.java:[12,5] msg"
ERR = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))(?::\d+:\d+|:\[\d+,\d+\])\s*(.*)')
README = os.path.join(ROOT, 'README.md')
BEGIN, END = '<!-- BEGIN left-out files (build/find-excluded.py) -->', '<!-- END left-out files -->'


def write_readme(reasons):
    text = open(README).read()
    if BEGIN not in text:
        return
    rows = [f'- `{p}`: {reasons.get(p, "does not compile yet").replace("`", "")[:160]}' for p in sorted(reasons)]
    head, rest = text.split(BEGIN, 1)
    tail = rest.split(END, 1)[1]
    open(README, 'w').write(head + BEGIN + '\n' + '\n'.join(rows) + '\n' + END + tail)


def write(excluded):
    with open(LIST, 'w') as f:
        f.writelines(p + '\n' for p in sorted(excluded))


def compile_errors():
    r = subprocess.run(['mvn', '-B', '-o', '-f', os.path.join(ROOT, 'pom.xml'), 'compile'],
                       capture_output=True, text=True)
    files, other = {}, []
    lines = r.stdout.splitlines()
    for i, line in enumerate(lines):
        m = ERR.match(line)
        if not m:
            continue
        path = m.group(1)
        for base in (COPY, SRC):
            if path.startswith(base):
                why = m.group(2)
                if i + 1 < len(lines) and 'symbol:' in lines[i + 1]:
                    why += ': ' + lines[i + 1].split('symbol:', 1)[1].strip()
                files.setdefault(path[len(base):], why)
                break
        else:
            other.append(line)
    return r, files, other


def readme_only():
    excluded = {l.strip() for l in open(LIST) if l.strip()}
    subprocess.run([sys.executable, os.path.join(ROOT, 'build', 'prepare.py')], check=True)
    # copies of Kotlin standard library classes stay out in both compiles: built, they hide the real ones
    reasons = {p: 'a copy of a Kotlin standard library class (built, it hides the real one)'
               for p in excluded if p.startswith('kotlin/') and not p.startswith('kotlin/jvm/internal/g0_2')}
    try:
        for back in ('.kt', '.java'):
            write({p for p in excluded if not p.endswith(back) or p in reasons})
            _, files, _ = compile_errors()
            for p, why in files.items():
                if p in excluded and p.endswith(back):
                    reasons.setdefault(p, why)
    finally:
        write(excluded)
    write_readme({p: reasons.get(p, 'leans on files that are out') for p in excluded})
    print(f'{len(excluded)} files left out, {len(reasons)} with an error of their own')


def main():
    if '--readme' in sys.argv:
        return readme_only()
    excluded = set()
    if '--keep' in sys.argv and os.path.exists(LIST):
        excluded = {l.strip() for l in open(LIST) if l.strip()}
    subprocess.run([sys.executable, os.path.join(ROOT, 'build', 'prepare.py')], check=True)
    start, n = time.time(), 0
    reasons = {}
    while True:
        n += 1
        write(excluded)
        t = time.time()
        r = subprocess.run(['mvn', '-B', '-o', '-f', os.path.join(ROOT, 'pom.xml'), 'compile'],
                           capture_output=True, text=True)
        files, other = {}, []
        lines = r.stdout.splitlines()
        for i, line in enumerate(lines):
            m = ERR.match(line)
            if not m:
                continue
            path = m.group(1)
            for base in (COPY, SRC):
                if path.startswith(base):
                    why = m.group(2)
                    if i + 1 < len(lines) and 'symbol:' in lines[i + 1]:
                        why += ': ' + lines[i + 1].split('symbol:', 1)[1].strip()
                    files.setdefault(path[len(base):], why)
                    break
            else:
                other.append(line)
        new = set(files) - excluded
        for p in new:
            reasons[p] = files[p]
        print(f'round {n}: {len(new)} more files with errors ({time.time() - t:.0f} s)', flush=True)
        if other:
            print('errors outside src/main/java (fix these by hand):', *other[:50], sep='\n')
            sys.exit(1)
        if r.returncode == 0:
            break
        if not new:
            print(r.stdout[-5000:], r.stderr[-2000:])
            sys.exit('build failed without a file to leave out')
        excluded |= new
    if '--keep' not in sys.argv:
        write_readme(reasons)
    print(f'{len(excluded)} files left out, {n} rounds, {time.time() - start:.0f} s')


if __name__ == '__main__':
    main()
