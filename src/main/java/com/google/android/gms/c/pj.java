package com.google.android.gms.c;

/**
 * Runs one fixed, branch-free sequence of bitwise AND, OR, XOR and complement steps over the
 * fields of the on object given to the constructor, and rewrites many of those fields in place.
 * There is no loop or condition, so every call runs the same steps in the same order and takes the
 * same time. Some fields act as long-lived values: a result is XORed into the field's old content,
 * so that field carries information from call to call. Other fields are temporaries that are
 * overwritten and reused within a few statements. Whatever the last step leaves in each field
 * stays in the shared object for the next reader, including the next call.
 */
final class pj implements op {
    /**
     * The only state this class touches. It holds the very reference passed to the constructor,
     * not a copy, so every change made by the method is seen by all other holders of that object.
     * Two calls on the same object must not overlap, because nothing here synchronizes and each
     * statement depends on the ones before it.
     */
    private on a;

    /**
     * Stores the reference without checking it. A null argument is accepted here and only fails
     * later, as a NullPointerException on the first field access in the method.
     */
    pj(on state) {
        this.a = state;
    }

    // Mixes the shared state in place; the arguments are not used.
    @Override
    public final void a(byte[] input, byte[] output) {
        // This reads aY before aY is rebuilt further down from an and ab, so it sees the value
        // left by the previous call or by other users of the object. Moving it below that rebuild
        // would change every later result that depends on bF.
        this.a.bF = (this.a.aY ^ this.a.bF);
        // XOR with 0xFFFFFFFF flips every bit, so this keeps the bits of F where bF is clear.
        // Example in the low four bits: F = 1100 and bF = 1010 give F & 0101 = 0100.
        this.a.bF = (this.a.F & (this.a.bF ^ 0xFFFFFFFF));
        // These statements form a chain. Each result is XORed into the next field: an into bD, bD
        // into L, L into bF, bF into ab, and ab into bp. A change in ap therefore reaches ab and
        // bp, and the statements cannot be reordered without changing both.
        this.a.an = (this.a.ap ^ this.a.an);
        this.a.bD = (this.a.an ^ this.a.bD);
        this.a.L = (this.a.bD ^ this.a.L);
        this.a.bF = (this.a.L ^ this.a.bF);
        this.a.ab = (this.a.bF ^ this.a.ab);
        this.a.bp = (this.a.ab ^ this.a.bp);
        // bF has already been folded into ab, so it is free again. Its old content is dropped and
        // replaced by bp | cL, which later steps mask with cn.
        this.a.bF = (this.a.bp | this.a.cL);
        this.a.L = (this.a.ab ^ this.a.g);
        this.a.bq = (this.a.L ^ this.a.bq);
        this.a.bq = (this.a.bq & (this.a.cL ^ 0xFFFFFFFF));
        // Together with the next statement this computes L ^ (cD | L), which equals cD & ~L:
        // wherever L has a 1, both sides of the XOR agree and cancel. Example: cD = 1010 and L =
        // 0110 give 1110 ^ 0110 = 1000, which is 1010 & 1001. The following OR with cL widens the
        // result.
        this.a.bD = (this.a.cD | this.a.L);
        this.a.bD = (this.a.L ^ this.a.bD);
        this.a.bD = (this.a.cL | this.a.bD);
        // -1 ^ ab is the same bitwise complement as ab ^ 0xFFFFFFFF. Both spellings appear
        // throughout, and either one, combined with &, means AND-NOT. Because an = g & ~ab shares
        // no bits with ab, the OR on the next line gives g | ab. Example: g = 1010 and ab = 0110
        // give an = 1000 and aY = 1110.
        this.a.an = (this.a.g & (-1 ^ this.a.ab));
        this.a.aY = (this.a.an | this.a.ab);
        this.a.aY = (this.a.aY & (this.a.cD ^ 0xFFFFFFFF));
        this.a.aY = (this.a.ab ^ this.a.aY);
        this.a.aQ = (this.a.an ^ this.a.aQ);
        this.a.bD = (this.a.aQ ^ this.a.bD);
        this.a.aQ = (this.a.cD | this.a.an);
        this.a.aQ = (this.a.ab ^ this.a.aQ);
        this.a.aQ = (this.a.cL & this.a.aQ);
        this.a.m = (this.a.an & (-1 ^ this.a.cD));
        this.a.m = (this.a.L ^ this.a.m);
        this.a.L = (this.a.cL | this.a.m);
        this.a.aQ = (this.a.m ^ this.a.aQ);
        this.a.bq = (this.a.m ^ this.a.bq);
        this.a.bq = (this.a.cn & (this.a.bq ^ 0xFFFFFFFF));
        this.a.bq = (this.a.bD ^ this.a.bq);
        // bD and bq become the AND and the OR of the same pair aM, bq. The AND must come first,
        // because the next statement overwrites bq. Example: aM = 1100 and bq = 1010 give bD =
        // 1000 and bq = 1110.
        this.a.bD = (this.a.aM & this.a.bq);
        this.a.bq = (this.a.aM | this.a.bq);
        this.a.m = (this.a.g | this.a.ab);
        this.a.cl = (this.a.cL | this.a.m);
        this.a.cl = (this.a.bp ^ this.a.cl);
        this.a.cl = (this.a.cn & (this.a.cl ^ 0xFFFFFFFF));
        this.a.cl = (this.a.aQ ^ this.a.cl);
        this.a.aQ = (this.a.m ^ this.a.cD);
        this.a.L = (this.a.aQ ^ this.a.L);
        this.a.ah = (this.a.m ^ this.a.ah);
        this.a.ah = (this.a.ah & (this.a.cL ^ 0xFFFFFFFF));
        // m first holds ab & ~g. Further down, ab & ~m turns it into ab & g. Example: ab = 1100
        // and g = 1010 give m = 0100, then 1100 & 1011 = 1000, which is ab & g. The aQ step in
        // between needs the first form, so it must stay before that rewrite.
        this.a.m = (this.a.ab & (-1 ^ this.a.g));
        this.a.aQ = (this.a.m & (-1 ^ this.a.cD));
        this.a.aQ = (this.a.an ^ this.a.aQ);
        this.a.bF = (this.a.aQ ^ this.a.bF);
        this.a.bF = (this.a.cn & this.a.bF);
        this.a.m = (this.a.ab & (-1 ^ this.a.m));
        this.a.m = (this.a.cD | this.a.m);
        this.a.ah = (this.a.m ^ this.a.ah);
        this.a.ah = (this.a.cn & this.a.ah);
        this.a.ah = (this.a.L ^ this.a.ah);
        this.a.bD = (this.a.ah ^ this.a.bD);
        // F is read here with its value from before this call's changes to F, which happen much
        // later after aU is rebuilt. Swapping those blocks would feed a different F into bD.
        this.a.bD = (this.a.bD ^ this.a.F);
        this.a.bq = (this.a.ah ^ this.a.bq);
        // az, bo and d each take the new result XORed into their own previous value instead of
        // being replaced. Later steps in this method read the updated bo and d, for example when
        // masking ba by bo or ORing t with d.
        this.a.az = (this.a.bq ^ this.a.az);
        this.a.bq = (this.a.cD | this.a.ab);
        this.a.bq = (this.a.ab ^ this.a.bq);
        this.a.bq = (this.a.cL | this.a.bq);
        this.a.bq = (this.a.aY ^ this.a.bq);
        this.a.bF = (this.a.bq ^ this.a.bF);
        this.a.bq = (this.a.aM & this.a.bF);
        this.a.bq = (this.a.cl ^ this.a.bq);
        this.a.bo = (this.a.bq ^ this.a.bo);
        this.a.bF = (this.a.aM | this.a.bF);
        this.a.bF = (this.a.cl ^ this.a.bF);
        this.a.d = (this.a.bF ^ this.a.d);
        // cq is read here before it is rebuilt further down from bt and bv, and aT is read before
        // the next statement overwrites it with ci & b. So both inputs are the values present on
        // entry.
        this.a.ap = (this.a.ap & (this.a.cq ^ 0xFFFFFFFF));
        this.a.ap = (this.a.aT ^ this.a.ap);
        this.a.aT = (this.a.ci & this.a.b);
        this.a.bE = (this.a.aT ^ this.a.bE);
        this.a.bj = (this.a.bE ^ this.a.bj);
        this.a.bj = (this.a.cG & this.a.bj);
        this.a.bj = (this.a.ap ^ this.a.bj);
        this.a.bj = (this.a.bj & this.a.F);
        this.a.ap = (this.a.cq & (-1 ^ this.a.aT));
        this.a.ap = (this.a.A ^ this.a.ap);
        this.a.A = (this.a.cq & this.a.aT);
        this.a.A = (this.a.ad ^ this.a.A);
        // A holds cq & aT XORed with ad. This masks cG with the complement of that value and then
        // XORs in ap, so the bits of ap appear in A only where cG is clear or A's previous value
        // selects them.
        this.a.A = (this.a.cG & (this.a.A ^ 0xFFFFFFFF));
        this.a.A = (this.a.ap ^ this.a.A);
        this.a.aj = (this.a.A ^ this.a.aj);
        this.a.k = (this.a.aj ^ this.a.k);
        // k was just updated from aj. The next four groups each mask a field by k (k & ~s, k & W,
        // k & ~by, k & ~T) and XOR in a companion field. For s, W and by the result is then
        // accumulated into f, aw and cw.
        this.a.s = (this.a.k & (this.a.s ^ 0xFFFFFFFF));
        this.a.s = (this.a.ai ^ this.a.s);
        this.a.f = (this.a.s ^ this.a.f);
        this.a.W = (this.a.k & this.a.W);
        this.a.W = (this.a.bC ^ this.a.W);
        this.a.aw = (this.a.W ^ this.a.aw);
        this.a.by = (this.a.k & (this.a.by ^ 0xFFFFFFFF));
        this.a.by = (this.a.C ^ this.a.by);
        this.a.cw = (this.a.by ^ this.a.cw);
        this.a.T = (this.a.k & (this.a.T ^ 0xFFFFFFFF));
        this.a.T = (this.a.bh ^ this.a.T);
        // ci is still its value on entry here. It is replaced only much later, when it is rebuilt
        // from aA and aW, so T absorbs the old ci.
        this.a.T = (this.a.T ^ this.a.ci);
        this.a.aT = (this.a.cq & (this.a.aT ^ 0xFFFFFFFF));
        this.a.aT = (this.a.bm ^ this.a.aT);
        this.a.aT = (this.a.cG & (this.a.aT ^ 0xFFFFFFFF));
        this.a.aT = (this.a.br ^ this.a.aT);
        this.a.bj = (this.a.aT ^ this.a.bj);
        // a is accumulated first, and only then is bj reused to hold i ^ a. The following steps
        // split bj by q, so they all depend on the freshly updated a.
        this.a.a = (this.a.bj ^ this.a.a);
        this.a.bj = (this.a.i ^ this.a.a);
        // br holds q & ~bj. The same expression is computed again into bh a few lines down, so
        // each copy can be changed on its own path.
        this.a.br = (this.a.q & (this.a.bj ^ 0xFFFFFFFF));
        // With the next line this yields bj ^ (q & bj), which equals bj & ~q. Example: bj = 1010
        // and q = 0110 give q & bj = 0010, and 1010 ^ 0010 = 1000, which is 1010 & 1001.
        this.a.bm = (this.a.q & this.a.bj);
        this.a.bm = (this.a.bj ^ this.a.bm);
        // q & ~bj has no bits in common with bj, so the XOR on the next line acts as an OR and bh
        // becomes bj | q. Example: bj = 1010 and q = 0110 give 0100, then 1110.
        this.a.bh = (this.a.q & (this.a.bj ^ 0xFFFFFFFF));
        this.a.bh = (this.a.bj ^ this.a.bh);
        this.a.bj = (this.a.y & (this.a.bh ^ 0xFFFFFFFF));
        this.a.bh = (this.a.bh ^ this.a.y);
        this.a.by = (this.a.a & (this.a.i ^ 0xFFFFFFFF));
        this.a.aH = (this.a.by ^ this.a.aH);
        this.a.C = (this.a.y & (this.a.aH ^ 0xFFFFFFFF));
        // by is a & ~i, so a & ~by simplifies to a & i. Example: a = 1100 and i = 1010 give by =
        // 0100 and W = 1100 & 1011 = 1000.
        this.a.W = (this.a.a & (-1 ^ this.a.by));
        this.a.bC = (this.a.q & (this.a.W ^ 0xFFFFFFFF));
        this.a.bC = (this.a.a ^ this.a.bC);
        this.a.W = (this.a.q & (this.a.W ^ 0xFFFFFFFF));
        // s, ai and aj below are all set to the same value q & ~a, with either complement
        // spelling. Each copy then goes through different later steps.
        this.a.s = (this.a.q & (-1 ^ this.a.a));
        this.a.ai = (this.a.q & (this.a.a ^ 0xFFFFFFFF));
        this.a.ai = (this.a.i ^ this.a.ai);
        this.a.ai = (this.a.y | this.a.ai);
        this.a.aj = (this.a.q & (this.a.a ^ 0xFFFFFFFF));
        this.a.A = (this.a.i & this.a.a);
        this.a.ap = (this.a.A & (this.a.y ^ 0xFFFFFFFF));
        this.a.ap = (this.a.br ^ this.a.ap);
        this.a.ap = (this.a.G | this.a.ap);
        this.a.s = (this.a.A ^ this.a.s);
        this.a.ad = (this.a.s & (this.a.y ^ 0xFFFFFFFF));
        this.a.ad = (this.a.aH ^ this.a.ad);
        this.a.ad = (this.a.ad & (this.a.G ^ 0xFFFFFFFF));
        this.a.s = (this.a.s & this.a.y);
        this.a.s = (this.a.M ^ this.a.s);
        this.a.s = (this.a.s & (this.a.G ^ 0xFFFFFFFF));
        this.a.s = (this.a.C ^ this.a.s);
        this.a.s = (this.a.ag & this.a.s);
        this.a.C = (this.a.q & this.a.A);
        this.a.C = (this.a.i ^ this.a.C);
        // M and C both receive C & y from the same C. The assignment to C must come second,
        // because it overwrites the operand that M reads.
        this.a.M = (this.a.C & this.a.y);
        this.a.C = (this.a.C & this.a.y);
        this.a.A = (this.a.q & this.a.A);
        this.a.aH = (this.a.i & (this.a.a ^ 0xFFFFFFFF));
        this.a.bE = (this.a.y & (this.a.aH ^ 0xFFFFFFFF));
        this.a.bE = (this.a.bm ^ this.a.bE);
        this.a.ap = (this.a.bE ^ this.a.ap);
        this.a.bE = (this.a.q & (this.a.aH ^ 0xFFFFFFFF));
        this.a.bE = (this.a.by ^ this.a.bE);
        this.a.bj = (this.a.bE ^ this.a.bj);
        this.a.aB = (this.a.bj ^ this.a.aB);
        this.a.s = (this.a.aB ^ this.a.s);
        this.a.z = (this.a.s ^ this.a.z);
        this.a.aH = (this.a.q & this.a.aH);
        // s is reused to hold a | i. The next several steps read this value: into W, av and A, and
        // masked by q twice. Then s is overwritten again with y & ~aj.
        this.a.s = (this.a.a | this.a.i);
        this.a.W = (this.a.s ^ this.a.W);
        this.a.ai = (this.a.W ^ this.a.ai);
        this.a.ai = (this.a.G | this.a.ai);
        this.a.ai = (this.a.bh ^ this.a.ai);
        this.a.M = (this.a.W ^ this.a.M);
        this.a.W = (this.a.q & (this.a.s ^ 0xFFFFFFFF));
        this.a.W = (this.a.W & this.a.y);
        this.a.W = (this.a.aH ^ this.a.W);
        this.a.ad = (this.a.W ^ this.a.ad);
        this.a.ad = (this.a.ag & (this.a.ad ^ 0xFFFFFFFF));
        this.a.ad = (this.a.ap ^ this.a.ad);
        this.a.ad = (this.a.ad ^ this.a.cq);
        this.a.ap = (this.a.ad & (this.a.T ^ 0xFFFFFFFF));
        this.a.av = (this.a.s ^ this.a.av);
        this.a.C = (this.a.av ^ this.a.C);
        this.a.av = (this.a.q & (this.a.s ^ 0xFFFFFFFF));
        this.a.av = (this.a.by ^ this.a.av);
        this.a.A = (this.a.s ^ this.a.A);
        this.a.A = (this.a.y & (this.a.A ^ 0xFFFFFFFF));
        this.a.A = (this.a.br ^ this.a.A);
        this.a.aj = (this.a.s ^ this.a.aj);
        this.a.s = (this.a.y & (this.a.aj ^ 0xFFFFFFFF));
        this.a.s = (this.a.bC ^ this.a.s);
        this.a.s = (this.a.G | this.a.s);
        this.a.s = (this.a.A ^ this.a.s);
        this.a.s = (this.a.ag & this.a.s);
        this.a.aj = (this.a.y & (this.a.aj ^ 0xFFFFFFFF));
        this.a.aj = (this.a.av ^ this.a.aj);
        this.a.aj = (this.a.aj & (this.a.G ^ 0xFFFFFFFF));
        this.a.aj = (this.a.C ^ this.a.aj);
        this.a.aj = (this.a.ag & (this.a.aj ^ 0xFFFFFFFF));
        this.a.aj = (this.a.ai ^ this.a.aj);
        this.a.cs = (this.a.aj ^ this.a.cs);
        this.a.aj = (this.a.y & this.a.a);
        this.a.aj = (this.a.bm ^ this.a.aj);
        this.a.aj = (this.a.G | this.a.aj);
        this.a.aj = (this.a.M ^ this.a.aj);
        this.a.s = (this.a.aj ^ this.a.s);
        this.a.aP = (this.a.s ^ this.a.aP);
        // E is assigned only here, from the chain e into aJ into E. Every later step that reads E,
        // including the repeated E | aR, E | bi and H & ~E, sees this one value.
        this.a.e = (this.a.ci | this.a.e);
        this.a.e = (this.a.v ^ this.a.e);
        this.a.aJ = (this.a.e ^ this.a.aJ);
        this.a.E = (this.a.aJ ^ this.a.E);
        this.a.aJ = (this.a.E | this.a.cp);
        this.a.aJ = (this.a.cp ^ this.a.aJ);
        this.a.aJ = (this.a.cx & this.a.aJ);
        this.a.aJ = (this.a.E ^ this.a.aJ);
        // H & ~E is computed here and again into M and into e further down. H and E do not change
        // between these points, so all three start from the same value.
        this.a.e = (this.a.H & (this.a.E ^ 0xFFFFFFFF));
        this.a.e = (this.a.cv ^ this.a.e);
        this.a.v = (this.a.cL & (this.a.E ^ 0xFFFFFFFF));
        this.a.v = (this.a.H ^ this.a.v);
        // s and aj split w by v: s keeps the bits of w where v is 1, and aj keeps those where v is
        // 0. The two results never share a bit.
        this.a.s = (this.a.w & this.a.v);
        this.a.aj = (this.a.w & (this.a.v ^ 0xFFFFFFFF));
        this.a.M = (this.a.H & (this.a.E ^ 0xFFFFFFFF));
        this.a.M = (this.a.M & (this.a.w ^ 0xFFFFFFFF));
        this.a.M = (this.a.cp & (this.a.M ^ 0xFFFFFFFF));
        this.a.bm = (this.a.i & (this.a.E ^ 0xFFFFFFFF));
        this.a.bm = (this.a.bm & (this.a.a ^ 0xFFFFFFFF));
        this.a.ai = (this.a.E | this.a.bd);
        this.a.ai = (this.a.aR ^ this.a.ai);
        this.a.C = (this.a.I & (this.a.E ^ 0xFFFFFFFF));
        this.a.C = (this.a.bc ^ this.a.C);
        this.a.C = (this.a.cx & (this.a.C ^ 0xFFFFFFFF));
        this.a.av = (this.a.cv & (this.a.E ^ 0xFFFFFFFF));
        this.a.av = (this.a.g ^ this.a.av);
        this.a.av = (this.a.w & (this.a.av ^ 0xFFFFFFFF));
        this.a.av = (this.a.e ^ this.a.av);
        this.a.av = (this.a.cp & this.a.av);
        this.a.e = (this.a.E | this.a.g);
        this.a.e = (this.a.cj ^ this.a.e);
        this.a.s = (this.a.e ^ this.a.s);
        this.a.e = (this.a.H & (this.a.E ^ 0xFFFFFFFF));
        this.a.e = (this.a.g ^ this.a.e);
        this.a.e = (this.a.w & (this.a.e ^ 0xFFFFFFFF));
        this.a.A = (this.a.i & (this.a.E ^ 0xFFFFFFFF));
        this.a.A = (this.a.I ^ this.a.A);
        this.a.A = (this.a.A & this.a.cx);
        this.a.A = (this.a.bg ^ this.a.A);
        // E | aR is computed here and twice more, into ai and aj, before aR is rebuilt near the cr
        // block. In the third copy, aR ^ (E | aR) reduces to E & ~aR. Example: E = 1100 and aR =
        // 1010 give 1110 ^ 1010 = 0100.
        this.a.I = (this.a.E | this.a.aR);
        this.a.I = (this.a.cp ^ this.a.I);
        this.a.bC = (this.a.cx | this.a.I);
        this.a.bC = (this.a.bg ^ this.a.bC);
        this.a.bC = (this.a.bC & (this.a.a ^ 0xFFFFFFFF));
        this.a.I = (this.a.I & (this.a.cx ^ 0xFFFFFFFF));
        this.a.bd = (this.a.bd & (this.a.E ^ 0xFFFFFFFF));
        this.a.bd = (this.a.i ^ this.a.bd);
        this.a.bd = (this.a.cx & (this.a.bd ^ 0xFFFFFFFF));
        this.a.bd = (this.a.ai ^ this.a.bd);
        this.a.bd = (this.a.a | this.a.bd);
        // ai takes E | bi before bi is itself overwritten with the same E | bi a few lines later.
        // After that, bi is XORed with cv, so the order of these statements decides which field
        // keeps the plain OR.
        this.a.ai = (this.a.E | this.a.bi);
        this.a.ai = (this.a.H ^ this.a.ai);
        this.a.br = (this.a.g ^ this.a.E);
        this.a.r = (this.a.E | this.a.r);
        this.a.r = (this.a.cp ^ this.a.r);
        this.a.bi = (this.a.E | this.a.bi);
        this.a.bi = (this.a.cv ^ this.a.bi);
        this.a.aj = (this.a.bi ^ this.a.aj);
        // bg & ~E followed by bg ^ that value gives bg & E. Example: bg = 1100 and E = 1010 give
        // 0100, then 1000.
        this.a.bi = (this.a.bg & (this.a.E ^ 0xFFFFFFFF));
        this.a.bi = (this.a.bg ^ this.a.bi);
        this.a.bi = (this.a.bi & (this.a.cx ^ 0xFFFFFFFF));
        this.a.bi = (this.a.a | this.a.bi);
        this.a.by = (this.a.cL & (this.a.E ^ 0xFFFFFFFF));
        this.a.by = (this.a.cJ ^ this.a.by);
        this.a.by = (this.a.w & (this.a.by ^ 0xFFFFFFFF));
        // cJ is overwritten with cL ^ E. It feeds X here and is read again when br is built from w
        // & V, so it must be set before both.
        this.a.cJ = (this.a.cL ^ this.a.E);
        this.a.X = (this.a.cJ ^ this.a.X);
        this.a.av = (this.a.X ^ this.a.av);
        this.a.bg = (this.a.E | this.a.bg);
        this.a.bg = (this.a.Q ^ this.a.bg);
        this.a.bg = (this.a.a | this.a.bg);
        this.a.bg = (this.a.r ^ this.a.bg);
        this.a.bg = (this.a.cF | this.a.bg);
        this.a.ax = (this.a.ax & (this.a.E ^ 0xFFFFFFFF));
        this.a.ax = (this.a.g ^ this.a.ax);
        this.a.ax = (this.a.w & (this.a.ax ^ 0xFFFFFFFF));
        this.a.ax = (this.a.br ^ this.a.ax);
        // E is XORed into bc's own old value rather than replacing it, and the result feeds C,
        // then bd, then bg, and finally t.
        this.a.bc = (this.a.bc ^ this.a.E);
        this.a.C = (this.a.bc ^ this.a.C);
        this.a.bd = (this.a.C ^ this.a.bd);
        this.a.bg = (this.a.bd ^ this.a.bg);
        this.a.t = (this.a.bg ^ this.a.t);
        // bg, bd and C are all set to t | d. Each copy is later combined with a different field:
        // bg with M, bd with bE, C with cm.
        this.a.bg = (this.a.t | this.a.d);
        this.a.bd = (this.a.t | this.a.d);
        this.a.C = (this.a.t | this.a.d);
        this.a.bc = (this.a.d & (this.a.t ^ 0xFFFFFFFF));
        this.a.V = (this.a.V ^ this.a.E);
        // w & V is computed twice with V unchanged in between. The first copy feeds ai through cp
        // and o, and the second feeds br through cJ and ax. V is overwritten only afterwards with
        // V | w.
        this.a.br = (this.a.w & this.a.V);
        this.a.br = (this.a.ai ^ this.a.br);
        this.a.ai = (this.a.cp & (this.a.br ^ 0xFFFFFFFF));
        this.a.ai = (this.a.br ^ this.a.ai);
        this.a.ai = (this.a.ai & (this.a.o ^ 0xFFFFFFFF));
        this.a.br = (this.a.w & this.a.V);
        this.a.br = (this.a.cJ ^ this.a.br);
        this.a.br = (this.a.cp & this.a.br);
        this.a.br = (this.a.ax ^ this.a.br);
        this.a.ai = (this.a.br ^ this.a.ai);
        this.a.ck = (this.a.ai ^ this.a.ck);
        this.a.V = (this.a.V | this.a.w);
        this.a.V = (this.a.cp & (this.a.V ^ 0xFFFFFFFF));
        this.a.ai = (this.a.E | this.a.aR);
        this.a.ai = (this.a.ai & (this.a.a ^ 0xFFFFFFFF));
        this.a.ai = (this.a.aJ ^ this.a.ai);
        this.a.ai = (this.a.ai & (this.a.cF ^ 0xFFFFFFFF));
        this.a.aJ = (this.a.E | this.a.H);
        this.a.aJ = (this.a.cL ^ this.a.aJ);
        this.a.e = (this.a.aJ ^ this.a.e);
        this.a.M = (this.a.e ^ this.a.M);
        this.a.ak = (this.a.aJ ^ this.a.ak);
        this.a.ak = (this.a.cp & (this.a.ak ^ 0xFFFFFFFF));
        this.a.ak = (this.a.aj ^ this.a.ak);
        this.a.aj = (this.a.E | this.a.aR);
        this.a.aj = (this.a.aR ^ this.a.aj);
        this.a.bm = (this.a.aj ^ this.a.bm);
        this.a.bm = (this.a.bm | this.a.cF);
        this.a.aj = (this.a.E | this.a.cL);
        this.a.aj = (this.a.w & (this.a.aj ^ 0xFFFFFFFF));
        this.a.aj = (this.a.cv ^ this.a.aj);
        this.a.aj = (this.a.cp & (this.a.aj ^ 0xFFFFFFFF));
        this.a.aj = (this.a.g ^ this.a.aj);
        this.a.aj = (this.a.aj | this.a.o);
        this.a.aj = (this.a.av ^ this.a.aj);
        // cE is accumulated here. aj and av then take cw & ~cE and cE ^ cw, which are later
        // combined with aX and cM.
        this.a.cE = (this.a.aj ^ this.a.cE);
        this.a.aj = (this.a.cw & (this.a.cE ^ 0xFFFFFFFF));
        this.a.av = (this.a.cE ^ this.a.cw);
        this.a.cv = (this.a.w & (this.a.E ^ 0xFFFFFFFF));
        this.a.cv = (this.a.v ^ this.a.cv);
        this.a.V = (this.a.cv ^ this.a.V);
        this.a.V = (this.a.o | this.a.V);
        this.a.V = (this.a.M ^ this.a.V);
        // cm is accumulated here. From this point cm, t and d stay fixed, and the block below
        // forms many AND, OR and XOR combinations of these three. Several of them repeat the same
        // expression into different fields, such as M & ~t into cv, v and aJ, or cm & ~t into W
        // and aH.
        this.a.cm = (this.a.V ^ this.a.cm);
        this.a.V = (this.a.cm & (this.a.t ^ 0xFFFFFFFF));
        this.a.M = (this.a.cm & (this.a.d ^ 0xFFFFFFFF));
        this.a.cv = (this.a.M & (this.a.t ^ 0xFFFFFFFF));
        this.a.v = (this.a.M & (this.a.t ^ 0xFFFFFFFF));
        this.a.aJ = (this.a.M & (this.a.t ^ 0xFFFFFFFF));
        // (t | cm) ^ cm reduces to t & ~cm, because wherever cm is 1 the two sides cancel.
        // Example: t = 1100 and cm = 1010 give 1110 ^ 1010 = 0100. The same t | cm is formed again
        // into Q and bj.
        this.a.e = (this.a.t | this.a.cm);
        this.a.e = (this.a.cm ^ this.a.e);
        this.a.br = (this.a.d ^ this.a.cm);
        this.a.ax = (this.a.br & (this.a.t ^ 0xFFFFFFFF));
        this.a.V = (this.a.br ^ this.a.V);
        this.a.cJ = (this.a.br & (this.a.t ^ 0xFFFFFFFF));
        this.a.br = (this.a.t | this.a.br);
        this.a.br = (this.a.d ^ this.a.br);
        this.a.C = (this.a.cm ^ this.a.C);
        this.a.Q = (this.a.t | this.a.cm);
        this.a.Q = (this.a.M ^ this.a.Q);
        this.a.X = (this.a.cm ^ this.a.t);
        this.a.W = (this.a.cm & (this.a.t ^ 0xFFFFFFFF));
        this.a.aH = (this.a.cm & (this.a.t ^ 0xFFFFFFFF));
        this.a.bh = (this.a.d | this.a.cm);
        this.a.bc = (this.a.bh ^ this.a.bc);
        this.a.aB = (this.a.t | this.a.bh);
        this.a.aB = (this.a.M ^ this.a.aB);
        this.a.aJ = (this.a.bh ^ this.a.aJ);
        this.a.aH = (this.a.bh ^ this.a.aH);
        // bh is d | cm, so bh & ~cm equals d & ~cm, the same value bE receives a few lines down.
        // Example: d = 1100 and cm = 1010 give 1110 & 0101 = 0100.
        this.a.M = (this.a.bh & (this.a.cm ^ 0xFFFFFFFF));
        this.a.bg = (this.a.M ^ this.a.bg);
        this.a.M = (this.a.t | this.a.bh);
        this.a.bj = (this.a.t | this.a.cm);
        this.a.bE = (this.a.d & (this.a.cm ^ 0xFFFFFFFF));
        this.a.bF = (this.a.bE & (this.a.t ^ 0xFFFFFFFF));
        this.a.bF = (this.a.d ^ this.a.bF);
        this.a.W = (this.a.bE ^ this.a.W);
        this.a.cl = (this.a.bE & (this.a.t ^ 0xFFFFFFFF));
        this.a.cl = (this.a.bh ^ this.a.cl);
        this.a.cJ = (this.a.bE ^ this.a.cJ);
        // bE is set to d & cm, used three times, and then replaced by cm & ~bE, which is cm & ~d.
        // Example: d = 1100 and cm = 1010 give 1000, then 1010 & 0111 = 0010.
        this.a.bE = (this.a.d & this.a.cm);
        this.a.ax = (this.a.bE ^ this.a.ax);
        this.a.bd = (this.a.bE ^ this.a.bd);
        this.a.v = (this.a.bE ^ this.a.v);
        this.a.bq = (this.a.t | this.a.bE);
        this.a.bq = (this.a.d ^ this.a.bq);
        this.a.bE = (this.a.cm & (this.a.bE ^ 0xFFFFFFFF));
        this.a.aY = (this.a.aR & (this.a.E ^ 0xFFFFFFFF));
        this.a.aY = (this.a.i ^ this.a.aY);
        this.a.aC = (this.a.aY ^ this.a.aC);
        this.a.aC = (this.a.aC & (this.a.a ^ 0xFFFFFFFF));
        this.a.aC = (this.a.A ^ this.a.aC);
        this.a.aC = (this.a.cF | this.a.aC);
        this.a.I = (this.a.aY ^ this.a.I);
        this.a.bC = (this.a.I ^ this.a.bC);
        this.a.bm = (this.a.bC ^ this.a.bm);
        // aN is accumulated here. bm and bC then take cm & ~aN and z & ~aN, and aN keeps this
        // value for the masks in the cC block.
        this.a.aN = (this.a.bm ^ this.a.aN);
        this.a.bm = (this.a.cm & (this.a.aN ^ 0xFFFFFFFF));
        this.a.bC = (this.a.z & (this.a.aN ^ 0xFFFFFFFF));
        this.a.cj = (this.a.cj & (this.a.E ^ 0xFFFFFFFF));
        this.a.cj = (this.a.H ^ this.a.cj);
        this.a.by = (this.a.cj ^ this.a.by);
        this.a.by = (this.a.cp & this.a.by);
        this.a.by = (this.a.s ^ this.a.by);
        this.a.by = (this.a.o | this.a.by);
        this.a.by = (this.a.ak ^ this.a.by);
        // cy is read here before it is rebuilt from ci and K further down. by therefore absorbs
        // the value cy had on entry.
        this.a.by = (this.a.by ^ this.a.cy);
        this.a.ak = (this.a.T | this.a.by);
        this.a.s = (this.a.by & (this.a.T ^ 0xFFFFFFFF));
        this.a.cj = (this.a.ad | this.a.by);
        // aR is finally rebuilt. The three earlier copies of E | aR all used the value it had on
        // entry.
        this.a.aR = (this.a.aR & (this.a.E ^ 0xFFFFFFFF));
        this.a.aR = (this.a.aR & (this.a.cx ^ 0xFFFFFFFF));
        this.a.aR = (this.a.E ^ this.a.aR);
        this.a.aR = (this.a.a | this.a.aR);
        this.a.aR = (this.a.au ^ this.a.aR);
        this.a.ai = (this.a.aR ^ this.a.ai);
        this.a.b = (this.a.ai ^ this.a.b);
        this.a.ai = (this.a.i & (this.a.E ^ 0xFFFFFFFF));
        this.a.ai = (this.a.cp ^ this.a.ai);
        this.a.ai = (this.a.ai & (this.a.cx ^ 0xFFFFFFFF));
        this.a.ai = (this.a.r ^ this.a.ai);
        this.a.bi = (this.a.ai ^ this.a.bi);
        this.a.aC = (this.a.bi ^ this.a.aC);
        this.a.x = (this.a.aC ^ this.a.x);
        this.a.aC = (this.a.x | this.a.bD);
        this.a.bu = (this.a.bu & (this.a.ci ^ 0xFFFFFFFF));
        this.a.bu = (this.a.cz ^ this.a.bu);
        this.a.bu = (this.a.F & this.a.bu);
        this.a.bu = (this.a.J ^ this.a.bu);
        // cr is assigned only here. aZ does not change until near the end, so cr & aZ (computed
        // three times) and cr & ~aZ (computed four times) give the same values wherever they
        // appear in this block.
        this.a.cr = (this.a.bu ^ this.a.cr);
        this.a.bu = (this.a.bn ^ this.a.cr);
        this.a.J = (this.a.cr & (this.a.aZ ^ 0xFFFFFFFF));
        this.a.cz = (this.a.ag & this.a.J);
        this.a.J = (this.a.ag & (this.a.J ^ 0xFFFFFFFF));
        this.a.J = (this.a.bw ^ this.a.J);
        this.a.J = (this.a.aD & this.a.J);
        this.a.bi = (this.a.cr & (this.a.aG ^ 0xFFFFFFFF));
        this.a.bi = (this.a.aZ ^ this.a.bi);
        this.a.bi = (this.a.ag & this.a.bi);
        this.a.ai = (this.a.cr & (this.a.aZ ^ 0xFFFFFFFF));
        this.a.ai = (this.a.aG ^ this.a.ai);
        this.a.r = (this.a.ag & this.a.ai);
        this.a.r = (this.a.bu ^ this.a.r);
        this.a.J = (this.a.r ^ this.a.J);
        this.a.r = (this.a.ag | this.a.ai);
        this.a.r = (this.a.aD & this.a.r);
        this.a.bu = (this.a.cr & this.a.aZ);
        this.a.bu = (this.a.Y ^ this.a.bu);
        // aR and bu both take ag & bu from the same bu. bu must be assigned second, because it
        // overwrites the operand.
        this.a.aR = (this.a.ag & this.a.bu);
        this.a.bu = (this.a.ag & this.a.bu);
        this.a.au = (this.a.cr & this.a.aZ);
        this.a.au = (this.a.aG ^ this.a.au);
        this.a.au = (this.a.ag & (this.a.au ^ 0xFFFFFFFF));
        this.a.H = (this.a.cr & (this.a.aZ ^ 0xFFFFFFFF));
        this.a.H = (this.a.Y ^ this.a.H);
        this.a.bu = (this.a.H ^ this.a.bu);
        this.a.bu = (this.a.aD & (this.a.bu ^ 0xFFFFFFFF));
        this.a.H = (this.a.cr & (this.a.aZ ^ 0xFFFFFFFF));
        this.a.H = (this.a.bw ^ this.a.H);
        this.a.H = (this.a.ag & this.a.H);
        this.a.H = (this.a.aD & (this.a.H ^ 0xFFFFFFFF));
        this.a.Y = (this.a.bw ^ this.a.cr);
        this.a.bi = (this.a.Y ^ this.a.bi);
        this.a.Y = (this.a.Y & (this.a.ag ^ 0xFFFFFFFF));
        // af is masked by cr and mixed with bw, then reused for cr & ~N. The XOR into Y happens
        // between these steps, so it sees the first form.
        this.a.af = (this.a.cr & (this.a.af ^ 0xFFFFFFFF));
        this.a.af = (this.a.bw ^ this.a.af);
        this.a.Y = (this.a.af ^ this.a.Y);
        this.a.Y = (this.a.aD & this.a.Y);
        this.a.Y = (this.a.bi ^ this.a.Y);
        this.a.Y = (this.a.G | this.a.Y);
        this.a.bi = (this.a.aZ ^ this.a.cr);
        this.a.bi = (this.a.ag & this.a.bi);
        this.a.bi = (this.a.af ^ this.a.bi);
        this.a.af = (this.a.cr & (this.a.N ^ 0xFFFFFFFF));
        this.a.cz = (this.a.af ^ this.a.cz);
        this.a.bu = (this.a.cz ^ this.a.bu);
        this.a.bu = (this.a.bu & this.a.G);
        this.a.bn = (this.a.cr & (this.a.bn ^ 0xFFFFFFFF));
        this.a.bn = (this.a.N ^ this.a.bn);
        this.a.be = (this.a.bn ^ this.a.be);
        this.a.be = (this.a.aD & (this.a.be ^ 0xFFFFFFFF));
        this.a.be = (this.a.G & (this.a.be ^ 0xFFFFFFFF));
        this.a.be = (this.a.J ^ this.a.be);
        // j is accumulated from be. The later ba and cG blocks read this updated j, for example in
        // j & ~ay and j & Y.
        this.a.j = (this.a.be ^ this.a.j);
        this.a.aR = (this.a.bn ^ this.a.aR);
        this.a.aR = (this.a.aD & this.a.aR);
        this.a.aR = (this.a.bi ^ this.a.aR);
        this.a.aR = (this.a.aR & this.a.G);
        this.a.bi = (this.a.cr & this.a.aZ);
        this.a.bi = (this.a.aZ ^ this.a.bi);
        this.a.bi = (this.a.ag & (this.a.bi ^ 0xFFFFFFFF));
        this.a.bi = (this.a.ai ^ this.a.bi);
        this.a.H = (this.a.bi ^ this.a.H);
        this.a.aR = (this.a.H ^ this.a.aR);
        // cM is accumulated here. The next line takes aR = cM & ~cE, and the line after gives cM &
        // ~aR, which equals cM & cE. Example: cM = 1100 and cE = 1010 give aR = 0100 and bi =
        // 1000.
        this.a.cM = (this.a.aR ^ this.a.cM);
        this.a.aR = (this.a.cM & (this.a.cE ^ 0xFFFFFFFF));
        this.a.bi = (this.a.cM & (this.a.aR ^ 0xFFFFFFFF));
        this.a.bi = (this.a.bi ^ this.a.cw);
        this.a.ai = (this.a.bD | this.a.cM);
        this.a.bn = (this.a.x | this.a.ai);
        // be is cM & ~bD, so cM & ~be on the next line equals cM & bD. Example: cM = 1100 and bD =
        // 1010 give be = 0100 and J = 1000.
        this.a.be = (this.a.cM & (this.a.bD ^ 0xFFFFFFFF));
        this.a.J = (this.a.cM & (this.a.be ^ 0xFFFFFFFF));
        this.a.N = (this.a.cw & (this.a.cM ^ 0xFFFFFFFF));
        this.a.cz = (this.a.cM & this.a.cE);
        this.a.N = (this.a.cz ^ this.a.N);
        this.a.af = (this.a.cw & this.a.cz);
        this.a.bw = (this.a.bD ^ this.a.cM);
        // cw & cM is formed here and again into aY, ah and aE. cw and cM are unchanged throughout
        // this block, so all four copies agree before their different XORs.
        this.a.I = (this.a.cw & this.a.cM);
        this.a.I = (this.a.aR ^ this.a.I);
        this.a.aY = (this.a.cw & this.a.cM);
        this.a.aY = (this.a.cz ^ this.a.aY);
        // cz is cE & ~cM. ORing it with cM on the next line yields cE | cM. Example: cE = 1010 and
        // cM = 1100 give cz = 0010 and A = 1110.
        this.a.cz = (this.a.cE & (this.a.cM ^ 0xFFFFFFFF));
        this.a.A = (this.a.cz | this.a.cM);
        this.a.A = (this.a.A ^ this.a.cw);
        this.a.af = (this.a.cz ^ this.a.af);
        this.a.ah = (this.a.cw & this.a.cM);
        this.a.ah = (this.a.cz ^ this.a.ah);
        this.a.cz = (this.a.cw & (this.a.cM ^ 0xFFFFFFFF));
        this.a.cz = (this.a.aR ^ this.a.cz);
        this.a.L = (this.a.cw & (this.a.cM ^ 0xFFFFFFFF));
        // m is bD & ~cM, so aQ = cM | m equals cM | bD.
        this.a.m = (this.a.bD & (this.a.cM ^ 0xFFFFFFFF));
        this.a.aQ = (this.a.cM | this.a.m);
        this.a.an = (this.a.cE ^ this.a.cM);
        this.a.bp = (this.a.cw & (this.a.an ^ 0xFFFFFFFF));
        this.a.bp = (this.a.an ^ this.a.bp);
        this.a.ae = (this.a.cw & this.a.an);
        this.a.ae = (this.a.an ^ this.a.ae);
        this.a.L = (this.a.an ^ this.a.L);
        this.a.bl = (this.a.cw & this.a.an);
        this.a.bl = (this.a.cM ^ this.a.bl);
        this.a.aE = (this.a.cw & this.a.cM);
        this.a.aE = (this.a.cE ^ this.a.aE);
        this.a.aS = (this.a.bD & this.a.cM);
        this.a.Y = (this.a.H ^ this.a.Y);
        this.a.cI = (this.a.Y ^ this.a.cI);
        this.a.ac = (this.a.cr & this.a.ac);
        this.a.ac = (this.a.aZ ^ this.a.ac);
        this.a.au = (this.a.ac ^ this.a.au);
        this.a.r = (this.a.au ^ this.a.r);
        this.a.bu = (this.a.r ^ this.a.bu);
        // cu is accumulated from the r and bu results. It then masks bm and, in the cC block, aV,
        // bB and al.
        this.a.cu = (this.a.bu ^ this.a.cu);
        this.a.bm = (this.a.cu & (this.a.bm ^ 0xFFFFFFFF));
        this.a.cy = (this.a.cy & this.a.ci);
        this.a.cy = (this.a.K ^ this.a.cy);
        this.a.cy = (this.a.cq | this.a.cy);
        this.a.at = (this.a.cy ^ this.a.at);
        this.a.at = (this.a.at & (this.a.F ^ 0xFFFFFFFF));
        this.a.at = (this.a.aT ^ this.a.at);
        // bt is assigned here and once more near the end. Every step in between reads this value,
        // and the steps after the second assignment read the new one.
        this.a.bt = (this.a.at ^ this.a.bt);
        // at is bt & ~bA. aT and at both become cB | at. aT must be set first, because at is
        // overwritten by the same expression.
        this.a.at = (this.a.bt & (this.a.bA ^ 0xFFFFFFFF));
        this.a.aT = (this.a.cB | this.a.at);
        this.a.at = (this.a.cB | this.a.at);
        this.a.al = (this.a.bt & this.a.al);
        this.a.al = (this.a.bG ^ this.a.al);
        this.a.al = (this.a.S & (this.a.al ^ 0xFFFFFFFF));
        this.a.bz = (this.a.bt & (this.a.bz ^ 0xFFFFFFFF));
        this.a.bz = (this.a.bI ^ this.a.bz);
        // bt & ~bA has no bits in common with bA, so XORing bA gives bA | bt. Example: bt = 1100
        // and bA = 1010 give 0100, then 1110. The result is then masked by cB.
        this.a.bI = (this.a.bt & (this.a.bA ^ 0xFFFFFFFF));
        this.a.bI = (this.a.bA ^ this.a.bI);
        this.a.bI = (this.a.cB & this.a.bI);
        this.a.ar = (this.a.bt & (this.a.ar ^ 0xFFFFFFFF));
        this.a.ar = (this.a.aF ^ this.a.ar);
        this.a.ar = (this.a.S & (this.a.ar ^ 0xFFFFFFFF));
        this.a.bs = (this.a.bs & (this.a.bt ^ 0xFFFFFFFF));
        this.a.aF = (this.a.bt & (this.a.cB ^ 0xFFFFFFFF));
        this.a.bG = (this.a.bt & this.a.bA);
        this.a.cy = (this.a.bt & (this.a.U ^ 0xFFFFFFFF));
        this.a.cy = (this.a.as ^ this.a.cy);
        this.a.cq = (this.a.bt & this.a.bv);
        this.a.cq = (this.a.bk ^ this.a.cq);
        this.a.cq = (this.a.S & (this.a.cq ^ 0xFFFFFFFF));
        this.a.cK = (this.a.bt & (this.a.cK ^ 0xFFFFFFFF));
        this.a.cK = (this.a.P ^ this.a.cK);
        this.a.cK = (this.a.S & (this.a.cK ^ 0xFFFFFFFF));
        this.a.cK = (this.a.bz ^ this.a.cK);
        // bz is reused: bA ^ (bt & bA) equals bA & ~bt. Example: bt = 1100 and bA = 1010 give
        // 1000, then 0010.
        this.a.bz = (this.a.bt & this.a.bA);
        this.a.bz = (this.a.bA ^ this.a.bz);
        this.a.bz = (this.a.bz & (this.a.cB ^ 0xFFFFFFFF));
        this.a.P = (this.a.B | this.a.bt);
        this.a.P = (this.a.as ^ this.a.P);
        this.a.cq = (this.a.P ^ this.a.cq);
        this.a.P = (this.a.bt & this.a.as);
        this.a.P = (this.a.bB ^ this.a.P);
        this.a.P = (this.a.S & this.a.P);
        this.a.P = (this.a.aO ^ this.a.P);
        this.a.P = (this.a.aM & (this.a.P ^ 0xFFFFFFFF));
        this.a.P = (this.a.cK ^ this.a.P);
        this.a.p = (this.a.P ^ this.a.p);
        this.a.aq = (this.a.bt & (this.a.aq ^ 0xFFFFFFFF));
        this.a.aq = (this.a.B ^ this.a.aq);
        this.a.aq = (this.a.S & this.a.aq);
        this.a.aq = (this.a.cy ^ this.a.aq);
        this.a.aV = (this.a.bt & (this.a.aV ^ 0xFFFFFFFF));
        this.a.aV = (this.a.bB ^ this.a.aV);
        this.a.al = (this.a.aV ^ this.a.al);
        this.a.bv = (this.a.bt & this.a.bv);
        this.a.bv = (this.a.bx ^ this.a.bv);
        this.a.bv = (this.a.aM & (this.a.bv ^ 0xFFFFFFFF));
        this.a.bv = (this.a.al ^ this.a.bv);
        // cC is accumulated here. bx = cC ^ cm, and bx & ~aN is then taken three times, while aN |
        // bx is taken twice, each into a different field.
        this.a.cC = (this.a.bv ^ this.a.cC);
        this.a.bv = (this.a.cC | this.a.cm);
        this.a.al = (this.a.cC & (this.a.aN ^ 0xFFFFFFFF));
        this.a.bx = (this.a.cC ^ this.a.cm);
        this.a.aV = (this.a.bx & (this.a.aN ^ 0xFFFFFFFF));
        this.a.aV = (this.a.cC ^ this.a.aV);
        this.a.aV = (this.a.cu & (this.a.aV ^ 0xFFFFFFFF));
        this.a.bB = (this.a.bx & (this.a.aN ^ 0xFFFFFFFF));
        this.a.bB = (this.a.bv ^ this.a.bB);
        this.a.bB = (this.a.cu & (this.a.bB ^ 0xFFFFFFFF));
        this.a.bv = (this.a.bx & (this.a.aN ^ 0xFFFFFFFF));
        this.a.bv = (this.a.cm ^ this.a.bv);
        this.a.bm = (this.a.bv ^ this.a.bm);
        this.a.al = (this.a.bx ^ this.a.al);
        this.a.al = (this.a.cu & this.a.al);
        this.a.bv = (this.a.aN | this.a.bx);
        this.a.bv = (this.a.cC ^ this.a.bv);
        this.a.bB = (this.a.bv ^ this.a.bB);
        this.a.bv = (this.a.aN | this.a.bx);
        this.a.bv = (this.a.bx ^ this.a.bv);
        // bx and bv split bv by cu: bx keeps the bits where cu is 1, and bv the rest. ORing them
        // would restore the old bv. bx must be assigned first, because the next line overwrites
        // bv.
        this.a.bx = (this.a.bv & this.a.cu);
        this.a.bv = (this.a.bv & (this.a.cu ^ 0xFFFFFFFF));
        this.a.cy = (this.a.cm & (this.a.cC ^ 0xFFFFFFFF));
        this.a.B = (this.a.aN | this.a.cy);
        this.a.P = (this.a.cu & (this.a.cy ^ 0xFFFFFFFF));
        this.a.bx = (this.a.cy ^ this.a.bx);
        this.a.bx = (this.a.f | this.a.bx);
        this.a.cK = (this.a.cy & (this.a.aN ^ 0xFFFFFFFF));
        this.a.aO = (this.a.aN | this.a.cC);
        this.a.bk = (this.a.cm & this.a.cC);
        this.a.aO = (this.a.bk ^ this.a.aO);
        this.a.al = (this.a.aO ^ this.a.al);
        this.a.bx = (this.a.al ^ this.a.bx);
        this.a.al = (this.a.cC & (this.a.cm ^ 0xFFFFFFFF));
        this.a.aO = (this.a.al & (this.a.aN ^ 0xFFFFFFFF));
        this.a.aO = (this.a.cy ^ this.a.aO);
        this.a.P = (this.a.aO ^ this.a.P);
        this.a.P = (this.a.f | this.a.P);
        this.a.P = (this.a.bB ^ this.a.P);
        // bB = aP & ~P and P = P & ~aP are the two disjoint halves of aP ^ P. The step that sets
        // bB must come first, because it reads P before P is masked.
        this.a.bB = (this.a.aP & (this.a.P ^ 0xFFFFFFFF));
        this.a.P = (this.a.P & (this.a.aP ^ 0xFFFFFFFF));
        this.a.aO = (this.a.cu & (this.a.al ^ 0xFFFFFFFF));
        this.a.aO = (this.a.cK ^ this.a.aO);
        this.a.aO = (this.a.aO & (this.a.f ^ 0xFFFFFFFF));
        this.a.B = (this.a.al ^ this.a.B);
        this.a.aV = (this.a.B ^ this.a.aV);
        this.a.aO = (this.a.aV ^ this.a.aO);
        this.a.aV = (this.a.aP | this.a.aO);
        this.a.aV = (this.a.bx ^ this.a.aV);
        this.a.ct = (this.a.aV ^ this.a.ct);
        this.a.aO = (this.a.aO & this.a.aP);
        this.a.aO = (this.a.bx ^ this.a.aO);
        this.a.aO = (this.a.aO ^ this.a.S);
        this.a.bv = (this.a.al ^ this.a.bv);
        this.a.bv = (this.a.f | this.a.bv);
        this.a.bv = (this.a.bm ^ this.a.bv);
        this.a.P = (this.a.bv ^ this.a.P);
        // w and G are accumulated here. Every earlier step in this method that read w or G saw
        // their values on entry, and the i and G split further down sees the updated G.
        this.a.w = (this.a.P ^ this.a.w);
        this.a.bB = (this.a.bv ^ this.a.bB);
        this.a.G = (this.a.bB ^ this.a.G);
        this.a.as = (this.a.bt & (this.a.as ^ 0xFFFFFFFF));
        this.a.as = (this.a.Z ^ this.a.as);
        this.a.ar = (this.a.as ^ this.a.ar);
        this.a.ar = (this.a.aM & (this.a.ar ^ 0xFFFFFFFF));
        this.a.ar = (this.a.aq ^ this.a.ar);
        this.a.aX = (this.a.ar ^ this.a.aX);
        this.a.ar = (this.a.aX | this.a.aj);
        // aq and as both take aX & ~aN. Z and as then both take as & z, with Z set first because
        // as is overwritten.
        this.a.aq = (this.a.aX & (this.a.aN ^ 0xFFFFFFFF));
        this.a.as = (this.a.aX & (this.a.aN ^ 0xFFFFFFFF));
        this.a.Z = (this.a.as & this.a.z);
        this.a.as = (this.a.as & this.a.z);
        this.a.bB = (this.a.z | this.a.aX);
        this.a.bB = (this.a.bB & (this.a.f ^ 0xFFFFFFFF));
        this.a.bv = (this.a.aN | this.a.aX);
        this.a.P = (this.a.z & (this.a.bv ^ 0xFFFFFFFF));
        this.a.bv = (this.a.z & this.a.bv);
        this.a.U = (this.a.bt & this.a.U);
        this.a.U = (this.a.ay ^ this.a.U);
        this.a.U = (this.a.S & (this.a.U ^ 0xFFFFFFFF));
        this.a.U = (this.a.bs ^ this.a.U);
        this.a.U = (this.a.aM & (this.a.U ^ 0xFFFFFFFF));
        this.a.U = (this.a.cq ^ this.a.U);
        // ba is accumulated here. U starts as ba & ~ck & ~bo. The following block builds many
        // masks of ba with cI, ck and d, all read before any of those inputs changes.
        this.a.ba = (this.a.U ^ this.a.ba);
        this.a.U = (this.a.ba & (this.a.ck ^ 0xFFFFFFFF));
        this.a.U = (this.a.U & (this.a.bo ^ 0xFFFFFFFF));
        this.a.cq = (this.a.ba | this.a.cI);
        this.a.bs = (this.a.ck | this.a.cq);
        this.a.bs = (this.a.cq ^ this.a.bs);
        this.a.bs = (this.a.d & this.a.bs);
        this.a.ay = (this.a.cq & (this.a.ck ^ 0xFFFFFFFF));
        this.a.ay = (this.a.ba ^ this.a.ay);
        this.a.bm = (this.a.d & this.a.ay);
        this.a.ay = (this.a.ay & (this.a.d ^ 0xFFFFFFFF));
        this.a.al = (this.a.cq & (this.a.ck ^ 0xFFFFFFFF));
        this.a.bx = (this.a.cq & (this.a.ck ^ 0xFFFFFFFF));
        this.a.aV = (this.a.cq & (this.a.cI ^ 0xFFFFFFFF));
        // B takes ba ^ (ck | aV) before aV is itself overwritten with ck | aV and then ORed with
        // d. Swapping these two statements would give B a different value.
        this.a.B = (this.a.ck | this.a.aV);
        this.a.B = (this.a.ba ^ this.a.B);
        this.a.aV = (this.a.ck | this.a.aV);
        this.a.aV = (this.a.aV | this.a.d);
        this.a.cK = (this.a.ba & (this.a.cI ^ 0xFFFFFFFF));
        this.a.cy = (this.a.cK & (this.a.ck ^ 0xFFFFFFFF));
        this.a.cy = (this.a.cI ^ this.a.cy);
        this.a.cK = (this.a.cK & (this.a.ck ^ 0xFFFFFFFF));
        this.a.bk = (this.a.ba & (this.a.ck ^ 0xFFFFFFFF));
        this.a.K = (this.a.ba ^ this.a.cI);
        this.a.bu = (this.a.K & (this.a.ck ^ 0xFFFFFFFF));
        this.a.r = (this.a.d | this.a.bu);
        this.a.r = (this.a.B ^ this.a.r);
        this.a.bu = (this.a.bu & (this.a.d ^ 0xFFFFFFFF));
        this.a.bu = (this.a.cy ^ this.a.bu);
        this.a.bx = (this.a.K ^ this.a.bx);
        this.a.bx = (this.a.bx & (this.a.d ^ 0xFFFFFFFF));
        this.a.bx = (this.a.B ^ this.a.bx);
        this.a.bx = (this.a.bx | this.a.aw);
        this.a.ay = (this.a.K ^ this.a.ay);
        this.a.cK = (this.a.K ^ this.a.cK);
        this.a.cy = (this.a.d & this.a.cK);
        this.a.cy = (this.a.aw | this.a.cy);
        this.a.cy = (this.a.r ^ this.a.cy);
        this.a.cK = (this.a.d & (this.a.cK ^ 0xFFFFFFFF));
        this.a.cK = (this.a.B ^ this.a.cK);
        this.a.bx = (this.a.cK ^ this.a.bx);
        this.a.cK = (this.a.ba & (this.a.ck ^ 0xFFFFFFFF));
        this.a.cK = (this.a.ba ^ this.a.cK);
        this.a.B = (this.a.cK & (this.a.d ^ 0xFFFFFFFF));
        this.a.bs = (this.a.cK ^ this.a.bs);
        this.a.r = (this.a.ck | this.a.ba);
        this.a.r = (this.a.cq ^ this.a.r);
        this.a.r = (this.a.r | this.a.d);
        this.a.r = (this.a.ck ^ this.a.r);
        this.a.r = (this.a.aw | this.a.r);
        this.a.r = (this.a.ay ^ this.a.r);
        this.a.ay = (this.a.ba & this.a.cI);
        this.a.cq = (this.a.cI & (this.a.ay ^ 0xFFFFFFFF));
        this.a.cq = (this.a.ck | this.a.cq);
        this.a.au = (this.a.ay ^ this.a.ck);
        this.a.bm = (this.a.au ^ this.a.bm);
        this.a.bm = (this.a.bm & (this.a.aw ^ 0xFFFFFFFF));
        this.a.B = (this.a.ay ^ this.a.B);
        this.a.B = (this.a.B & (this.a.aw ^ 0xFFFFFFFF));
        this.a.ay = (this.a.cI & (this.a.ba ^ 0xFFFFFFFF));
        this.a.ac = (this.a.ay & (this.a.d ^ 0xFFFFFFFF));
        this.a.ac = (this.a.cK ^ this.a.ac);
        this.a.ac = (this.a.ac & (this.a.aw ^ 0xFFFFFFFF));
        this.a.ac = (this.a.bs ^ this.a.ac);
        this.a.ac = (this.a.cs & (this.a.ac ^ 0xFFFFFFFF));
        this.a.bs = (this.a.ay & (this.a.ck ^ 0xFFFFFFFF));
        this.a.aV = (this.a.bs ^ this.a.aV);
        this.a.aV = (this.a.cs & this.a.aV);
        this.a.aV = (this.a.bx ^ this.a.aV);
        this.a.o = (this.a.aV ^ this.a.o);
        this.a.cq = (this.a.ay ^ this.a.cq);
        this.a.cq = (this.a.d & (this.a.cq ^ 0xFFFFFFFF));
        this.a.cq = (this.a.K ^ this.a.cq);
        this.a.bm = (this.a.cq ^ this.a.bm);
        this.a.ac = (this.a.bm ^ this.a.ac);
        this.a.i = (this.a.ac ^ this.a.i);
        // i is split by G: ac keeps i & G and bm keeps i & ~G. Then cq = G ^ (i & ~G), which
        // equals G | i. Example: i = 1100 and G = 1010 give 0100, then 1110.
        this.a.ac = (this.a.i & this.a.G);
        this.a.bm = (this.a.i & (this.a.G ^ 0xFFFFFFFF));
        this.a.cq = (this.a.i & (this.a.G ^ 0xFFFFFFFF));
        this.a.cq = (this.a.G ^ this.a.cq);
        this.a.al = (this.a.ay ^ this.a.al);
        this.a.al = (this.a.al & (this.a.d ^ 0xFFFFFFFF));
        this.a.al = (this.a.au ^ this.a.al);
        this.a.B = (this.a.al ^ this.a.B);
        this.a.B = (this.a.cs & (this.a.B ^ 0xFFFFFFFF));
        this.a.B = (this.a.r ^ this.a.B);
        this.a.c = (this.a.B ^ this.a.c);
        this.a.ay = (this.a.ay ^ this.a.ck);
        this.a.ay = (this.a.d & (this.a.ay ^ 0xFFFFFFFF));
        this.a.ay = (this.a.ck ^ this.a.ay);
        this.a.ay = (this.a.ay | this.a.aw);
        this.a.ay = (this.a.bu ^ this.a.ay);
        this.a.ay = (this.a.cs & this.a.ay);
        this.a.ay = (this.a.cy ^ this.a.ay);
        this.a.aZ = (this.a.ay ^ this.a.aZ);
        // ci is rebuilt here from aA and aW. All earlier reads of ci in this method used its value
        // on entry.
        this.a.ci = (this.a.aA & (this.a.ci ^ 0xFFFFFFFF));
        this.a.ci = (this.a.aW ^ this.a.ci);
        this.a.ci = (this.a.F & (this.a.ci ^ 0xFFFFFFFF));
        this.a.ci = (this.a.O ^ this.a.ci);
        this.a.aU = (this.a.ci ^ this.a.aU);
        this.a.bG = (this.a.aU ^ this.a.bG);
        this.a.bG = (this.a.bG | this.a.cB);
        this.a.ci = (this.a.bt & this.a.aU);
        // O is bA & aU, so aU & ~O on the next line equals aU & ~bA. r later receives the same
        // value. Example: aU = 1100 and bA = 1010 give O = 1000 and F = 0100.
        this.a.O = (this.a.bA & this.a.aU);
        this.a.F = (this.a.aU & (this.a.O ^ 0xFFFFFFFF));
        this.a.aW = (this.a.bt & (this.a.F ^ 0xFFFFFFFF));
        this.a.aW = (this.a.F ^ this.a.aW);
        this.a.aW = (this.a.aW | this.a.cB);
        // bt & ~O XORed with O gives O | bt, because the two parts share no bits. bt & ~O is also
        // computed into ay and bu.
        this.a.F = (this.a.bt & (this.a.O ^ 0xFFFFFFFF));
        this.a.F = (this.a.O ^ this.a.F);
        this.a.F = (this.a.F & (this.a.cB ^ 0xFFFFFFFF));
        this.a.aA = (this.a.cB & (this.a.O ^ 0xFFFFFFFF));
        this.a.ay = (this.a.bt & (this.a.O ^ 0xFFFFFFFF));
        this.a.cy = (this.a.cB & this.a.O);
        this.a.bu = (this.a.bt & (this.a.O ^ 0xFFFFFFFF));
        this.a.B = (this.a.bt & this.a.O);
        this.a.B = (this.a.aU ^ this.a.B);
        this.a.at = (this.a.B ^ this.a.at);
        this.a.at = (this.a.aI & this.a.at);
        this.a.F = (this.a.B ^ this.a.F);
        this.a.r = (this.a.aU & (this.a.bA ^ 0xFFFFFFFF));
        this.a.al = (this.a.bt & this.a.r);
        this.a.al = (this.a.r ^ this.a.al);
        this.a.aA = (this.a.al ^ this.a.aA);
        this.a.aA = (this.a.aI & (this.a.aA ^ 0xFFFFFFFF));
        this.a.al = (this.a.al & (this.a.cB ^ 0xFFFFFFFF));
        this.a.au = (this.a.bt & this.a.r);
        this.a.au = (this.a.bA ^ this.a.au);
        this.a.aT = (this.a.au ^ this.a.aT);
        this.a.aT = (this.a.aI & (this.a.aT ^ 0xFFFFFFFF));
        this.a.aT = (this.a.al ^ this.a.aT);
        this.a.aT = (this.a.S & (this.a.aT ^ 0xFFFFFFFF));
        this.a.ci = (this.a.r ^ this.a.ci);
        this.a.bG = (this.a.ci ^ this.a.bG);
        this.a.bG = (this.a.aI & (this.a.bG ^ 0xFFFFFFFF));
        this.a.ci = (this.a.bt & this.a.r);
        this.a.ci = (this.a.O ^ this.a.ci);
        this.a.cy = (this.a.ci ^ this.a.cy);
        this.a.cy = (this.a.aI & (this.a.cy ^ 0xFFFFFFFF));
        this.a.cy = (this.a.F ^ this.a.cy);
        this.a.F = (this.a.cB & (this.a.ci ^ 0xFFFFFFFF));
        this.a.F = (this.a.B ^ this.a.F);
        this.a.bG = (this.a.F ^ this.a.bG);
        this.a.bG = (this.a.S & this.a.bG);
        this.a.F = (this.a.aU & (this.a.cB ^ 0xFFFFFFFF));
        this.a.B = (this.a.bA ^ this.a.aU);
        this.a.O = (this.a.bt & (this.a.B ^ 0xFFFFFFFF));
        this.a.al = (this.a.B ^ this.a.bt);
        this.a.aW = (this.a.al ^ this.a.aW);
        this.a.al = (this.a.bt & (this.a.B ^ 0xFFFFFFFF));
        this.a.al = (this.a.r ^ this.a.al);
        this.a.al = (this.a.al ^ this.a.cB);
        this.a.ay = (this.a.B ^ this.a.ay);
        this.a.bz = (this.a.ay ^ this.a.bz);
        this.a.at = (this.a.bz ^ this.a.at);
        this.a.at = (this.a.S & (this.a.at ^ 0xFFFFFFFF));
        this.a.bz = (this.a.cB & (this.a.aU ^ 0xFFFFFFFF));
        this.a.bz = (this.a.ci ^ this.a.bz);
        this.a.bz = (this.a.aI & this.a.bz);
        this.a.ci = (this.a.aU | this.a.bA);
        this.a.bu = (this.a.ci ^ this.a.bu);
        this.a.F = (this.a.bu ^ this.a.F);
        this.a.bz = (this.a.F ^ this.a.bz);
        this.a.bG = (this.a.bz ^ this.a.bG);
        // cG is accumulated here. cG & ~ad followed by cG ^ that value gives cG & ad in bG.
        // Example: cG = 1100 and ad = 1010 give 0100, then 1000.
        this.a.cG = (this.a.bG ^ this.a.cG);
        this.a.bG = (this.a.cG & (this.a.ad ^ 0xFFFFFFFF));
        this.a.bG = (this.a.cG ^ this.a.bG);
        this.a.bG = (this.a.T | this.a.bG);
        this.a.bz = (this.a.cG ^ this.a.ck);
        this.a.F = (this.a.ba & this.a.bz);
        this.a.F = (this.a.ck ^ this.a.F);
        this.a.bu = (this.a.bz ^ this.a.ba);
        this.a.ay = (this.a.bo | this.a.bz);
        this.a.B = (this.a.ba & this.a.bz);
        this.a.r = (this.a.ba & this.a.cG);
        this.a.au = (this.a.ck | this.a.cG);
        this.a.au = (this.a.ba & (this.a.au ^ 0xFFFFFFFF));
        this.a.au = (this.a.au & (this.a.bo ^ 0xFFFFFFFF));
        this.a.K = (this.a.cG & this.a.ck);
        this.a.aV = (this.a.ba & this.a.K);
        this.a.aV = (this.a.K ^ this.a.aV);
        this.a.ay = (this.a.aV ^ this.a.ay);
        this.a.ay = (this.a.j & (this.a.ay ^ 0xFFFFFFFF));
        this.a.ay = (this.a.b | this.a.ay);
        this.a.aV = (this.a.aV & (this.a.bo ^ 0xFFFFFFFF));
        this.a.bx = (this.a.bo | this.a.K);
        this.a.bx = (this.a.bu ^ this.a.bx);
        this.a.K = (this.a.K & (this.a.bo ^ 0xFFFFFFFF));
        this.a.K = (this.a.F ^ this.a.K);
        this.a.K = (this.a.j & (this.a.K ^ 0xFFFFFFFF));
        // bu is cG & ~by, so Y = by | bu on the line below equals by | cG. cA = Y ^ ad is set once
        // and is read again only by the final step.
        this.a.bu = (this.a.cG & (this.a.by ^ 0xFFFFFFFF));
        this.a.bs = (this.a.bu ^ this.a.ad);
        this.a.bs = (this.a.bs & (this.a.T ^ 0xFFFFFFFF));
        this.a.cK = (this.a.ad | this.a.bu);
        this.a.cK = (this.a.bu ^ this.a.cK);
        this.a.bs = (this.a.cK ^ this.a.bs);
        this.a.cK = (this.a.bu & (this.a.ad ^ 0xFFFFFFFF));
        this.a.Y = (this.a.by | this.a.bu);
        this.a.H = (this.a.Y & (this.a.ad ^ 0xFFFFFFFF));
        this.a.cA = (this.a.Y ^ this.a.ad);
        this.a.aK = (this.a.T | this.a.cA);
        this.a.aK = (this.a.H ^ this.a.aK);
        this.a.aK = (this.a.aK & (this.a.b ^ 0xFFFFFFFF));
        this.a.Y = (this.a.Y & (this.a.ad ^ 0xFFFFFFFF));
        this.a.bf = (this.a.cG & (this.a.ad ^ 0xFFFFFFFF));
        this.a.am = (this.a.ad | this.a.cG);
        this.a.ao = (this.a.cG & (this.a.ad ^ 0xFFFFFFFF));
        this.a.R = (this.a.ck & (this.a.cG ^ 0xFFFFFFFF));
        this.a.au = (this.a.R ^ this.a.au);
        this.a.K = (this.a.au ^ this.a.K);
        this.a.K = (this.a.K & (this.a.b ^ 0xFFFFFFFF));
        this.a.au = (this.a.ba & this.a.R);
        this.a.au = (this.a.au & (this.a.bo ^ 0xFFFFFFFF));
        this.a.aL = (this.a.bo & this.a.R);
        this.a.R = (this.a.ck & (this.a.R ^ 0xFFFFFFFF));
        this.a.B = (this.a.R ^ this.a.B);
        this.a.cH = (this.a.ba & (this.a.R ^ 0xFFFFFFFF));
        this.a.cH = (this.a.bz ^ this.a.cH);
        this.a.cH = (this.a.bo | this.a.cH);
        this.a.r = (this.a.R ^ this.a.r);
        this.a.R = (this.a.ba & (this.a.cG ^ 0xFFFFFFFF));
        this.a.aV = (this.a.R ^ this.a.aV);
        this.a.aV = (this.a.j & (this.a.aV ^ 0xFFFFFFFF));
        this.a.aV = (this.a.bx ^ this.a.aV);
        this.a.K = (this.a.aV ^ this.a.K);
        // K is XORed with cB, then split against aO. aV = K & ~aO, bx = aO & ~K, R = K & aO, bb =
        // aO | K, and bK = K & aO.
        this.a.K = (this.a.K ^ this.a.cB);
        this.a.aV = (this.a.K & (this.a.aO ^ 0xFFFFFFFF));
        this.a.bx = (this.a.K & this.a.aO);
        this.a.bx = (this.a.aO ^ this.a.bx);
        this.a.R = (this.a.K & this.a.aO);
        this.a.bb = (this.a.K & (this.a.aO ^ 0xFFFFFFFF));
        this.a.bb = (this.a.aO ^ this.a.bb);
        this.a.bK = (this.a.K & this.a.aO);
        this.a.aa = (this.a.cG ^ this.a.by);
        this.a.ao = (this.a.aa ^ this.a.ao);
        this.a.bJ = (this.a.ao & (this.a.T ^ 0xFFFFFFFF));
        this.a.bJ = (this.a.b | this.a.bJ);
        this.a.aa = (this.a.aa ^ this.a.ad);
        this.a.s = (this.a.aa ^ this.a.s);
        this.a.aa = (this.a.by & (this.a.cG ^ 0xFFFFFFFF));
        this.a.bH = (this.a.ad | this.a.aa);
        this.a.ak = (this.a.bH ^ this.a.ak);
        this.a.bH = (this.a.ak & (this.a.b ^ 0xFFFFFFFF));
        this.a.bH = (this.a.ak ^ this.a.bH);
        this.a.bH = (this.a.bD & (this.a.bH ^ 0xFFFFFFFF));
        this.a.bf = (this.a.aa ^ this.a.bf);
        this.a.bG = (this.a.bf ^ this.a.bG);
        this.a.bG = (this.a.b | this.a.bG);
        this.a.bG = (this.a.s ^ this.a.bG);
        this.a.bH = (this.a.bG ^ this.a.bH);
        // k is accumulated from bH here, after the four masks taken from k near the start. So
        // those masks used the earlier k.
        this.a.k = (this.a.bH ^ this.a.k);
        this.a.bf = (this.a.T & (this.a.bf ^ 0xFFFFFFFF));
        this.a.bf = (this.a.b | this.a.bf);
        this.a.Y = (this.a.aa ^ this.a.Y);
        this.a.bH = (this.a.aa ^ this.a.ad);
        this.a.bH = (this.a.T & (this.a.bH ^ 0xFFFFFFFF));
        this.a.bH = (this.a.ao ^ this.a.bH);
        this.a.bf = (this.a.bH ^ this.a.bf);
        this.a.cK = (this.a.aa ^ this.a.cK);
        this.a.ap = (this.a.cK ^ this.a.ap);
        this.a.bJ = (this.a.ap ^ this.a.bJ);
        this.a.aa = (this.a.by & (this.a.aa ^ 0xFFFFFFFF));
        this.a.cj = (this.a.aa ^ this.a.cj);
        this.a.cj = (this.a.T & this.a.cj);
        this.a.cj = (this.a.H ^ this.a.cj);
        this.a.aK = (this.a.cj ^ this.a.aK);
        this.a.aK = (this.a.aK & (this.a.bD ^ 0xFFFFFFFF));
        this.a.aK = (this.a.bf ^ this.a.aK);
        // bt takes its second and final update here. The combinations below, such as bt ^ aO, bt |
        // aO and bt & aO, all use the new value, and c is split by bt into cK = c & ~bt and s = c
        // & bt.
        this.a.bt = (this.a.aK ^ this.a.bt);
        this.a.aK = (this.a.aO & (this.a.bt ^ 0xFFFFFFFF));
        this.a.R = (this.a.aK ^ this.a.R);
        this.a.aK = (this.a.bt ^ this.a.aO);
        this.a.cj = (this.a.K & this.a.aK);
        this.a.cj = (this.a.bt ^ this.a.cj);
        this.a.H = (this.a.K & this.a.aK);
        this.a.H = (this.a.aO ^ this.a.H);
        this.a.ap = (this.a.K & this.a.aK);
        this.a.cK = (this.a.c & (this.a.bt ^ 0xFFFFFFFF));
        this.a.bH = (this.a.bt & this.a.aO);
        this.a.ao = (this.a.K & (this.a.bH ^ 0xFFFFFFFF));
        this.a.bG = (this.a.aO & (this.a.bH ^ 0xFFFFFFFF));
        this.a.bG = (this.a.K & (this.a.bG ^ 0xFFFFFFFF));
        this.a.s = (this.a.c & this.a.bt);
        this.a.ak = (this.a.bt | this.a.aO);
        this.a.D = (this.a.K & this.a.ak);
        this.a.D = (this.a.aK ^ this.a.D);
        this.a.bK = (this.a.ak ^ this.a.bK);
        this.a.co = (this.a.K & (this.a.ak ^ 0xFFFFFFFF));
        this.a.bL = (this.a.K & this.a.ak);
        this.a.bL = (this.a.aO ^ this.a.bL);
        this.a.bM = (this.a.ak ^ this.a.K);
        this.a.ao = (this.a.ak ^ this.a.ao);
        this.a.bN = (this.a.ak & (this.a.aO ^ 0xFFFFFFFF));
        this.a.bN = (this.a.K & (this.a.bN ^ 0xFFFFFFFF));
        this.a.bO = (this.a.K & (this.a.ak ^ 0xFFFFFFFF));
        this.a.bO = (this.a.bt ^ this.a.bO);
        this.a.bP = (this.a.bt & (this.a.aO ^ 0xFFFFFFFF));
        this.a.ap = (this.a.bP ^ this.a.ap);
        this.a.bQ = (this.a.K & this.a.bP);
        this.a.bG = (this.a.bP ^ this.a.bG);
        this.a.bP = (this.a.K & this.a.bP);
        this.a.bP = (this.a.ak ^ this.a.bP);
        this.a.am = (this.a.aa ^ this.a.am);
        this.a.aa = (this.a.am & (this.a.T ^ 0xFFFFFFFF));
        this.a.aa = (this.a.Y ^ this.a.aa);
        this.a.aa = (this.a.b | this.a.aa);
        this.a.am = (this.a.am & (this.a.T ^ 0xFFFFFFFF));
        this.a.am = (this.a.ad ^ this.a.am);
        this.a.am = (this.a.b | this.a.am);
        this.a.am = (this.a.bs ^ this.a.am);
        this.a.am = (this.a.bD & this.a.am);
        this.a.am = (this.a.bJ ^ this.a.am);
        // ab is accumulated from am here. ab was read in the first steps of this method, so those
        // reads used the previous value, and the next call will see this one.
        this.a.ab = (this.a.am ^ this.a.ab);
        this.a.am = (this.a.cG & (this.a.ck ^ 0xFFFFFFFF));
        this.a.bJ = (this.a.ba & this.a.am);
        this.a.bJ = (this.a.am ^ this.a.bJ);
        this.a.bs = (this.a.j & (this.a.bJ ^ 0xFFFFFFFF));
        this.a.Y = (this.a.bo | this.a.am);
        this.a.Y = (this.a.r ^ this.a.Y);
        this.a.Y = (this.a.j & this.a.Y);
        this.a.Y = (this.a.bJ ^ this.a.Y);
        this.a.Y = (this.a.b | this.a.Y);
        this.a.bJ = (this.a.ba & (this.a.am ^ 0xFFFFFFFF));
        this.a.r = (this.a.ck | this.a.am);
        this.a.bR = (this.a.r ^ this.a.ba);
        this.a.au = (this.a.bR ^ this.a.au);
        this.a.au = (this.a.j & this.a.au);
        this.a.bJ = (this.a.r ^ this.a.bJ);
        this.a.bJ = (this.a.bJ & (this.a.bo ^ 0xFFFFFFFF));
        this.a.bJ = (this.a.B ^ this.a.bJ);
        this.a.U = (this.a.r ^ this.a.U);
        this.a.r = (this.a.ba & (this.a.am ^ 0xFFFFFFFF));
        this.a.r = (this.a.am ^ this.a.r);
        this.a.r = (this.a.r & this.a.bo);
        this.a.r = (this.a.bz ^ this.a.r);
        this.a.bs = (this.a.r ^ this.a.bs);
        this.a.Y = (this.a.bs ^ this.a.Y);
        // cx is accumulated last among the long-lived fields. Earlier reads of cx in the E block
        // all used its value on entry.
        this.a.cx = (this.a.Y ^ this.a.cx);
        // Y restarts from cG & ~ad, the same expression that bf and ao took earlier. It is then
        // passed through bu, T and cA. Like every field written here, the final Y stays in the
        // shared object after return.
        this.a.Y = (this.a.cG & (this.a.ad ^ 0xFFFFFFFF));
        this.a.Y = (this.a.bu ^ this.a.Y);
        this.a.Y = (this.a.T | this.a.Y);
        this.a.Y = (this.a.cA ^ this.a.Y);
    }
}
