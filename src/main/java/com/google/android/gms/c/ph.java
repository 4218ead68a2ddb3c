/*
 * Mixes the fields of one shared state object in place. The constructor keeps a reference to that
 * object, and each call of the two-array method runs one fixed, branch-free chain of XOR, AND, OR
 * and NOT steps that reads and rewrites its fields. No step shifts or does arithmetic, so each bit
 * position is transformed on its own, apart from every other position. Results leave only through
 * the mutated fields. Most fields serve in turn as input, scratch value and output, so the
 * statement order is the data path, and moving any step changes what later steps read.
 */
package com.google.android.gms.c;

/**
 * Holds nothing but the reference to the shared object, so all the work of a call lands on that
 * object's fields rather than on this instance.
 */
final class ph implements op {
    /**
     * Assigned only in the constructor in the shown code. Every read and write in the method goes
     * through this reference, so two instances built over the same object act on the same values.
     */
    private on a;

    /**
     * Keeps the caller's object itself, so any other holder of it sees every update a call makes.
     * A null argument is stored as it is, and the first statement of the method then throws
     * NullPointerException when it dereferences the field.
     */
    ph(on state) {
        this.a = state;
    }

    // Updates the shared state fields in place with a fixed sequence of bitwise steps; the arrays are not read.
    @Override
    public final void a(byte[] first, byte[] second) {

        // Steps run strictly top to bottom with no branches or loops, so a call always performs
        // the same operations whatever the field values are. Since neither array is dereferenced,
        // null arrays are accepted. The first two steps chain, so aF sees the B that was just
        // updated. In four-bit terms, B=0110, bq=0011 and aF=0001 give B=0101, then aF=0100,
        // before the OR with ct.
        this.a.B = this.a.bq ^ this.a.B;
        this.a.aF = this.a.B ^ this.a.aF;
        // OR only sets bits, so every bit of ct is set in aF after this step. That value survives
        // until it is folded into cG by way of K much further down, after which aF is reused as
        // scratch.
        this.a.aF = this.a.ct | this.a.aF;

        // Steps of the form x = y ^ x keep the old contents of the target mixed with new bits,
        // unlike steps that overwrite a field outright. Here be, T and p accumulate in turn, and
        // the resulting p feeds nearly every step of the next run.
        this.a.be = this.a.e | this.a.be;
        this.a.be = this.a.O ^ this.a.be;
        this.a.T = this.a.be ^ this.a.T;
        this.a.p = this.a.T ^ this.a.p;
        // From here T, be, O and B are rebuilt from p, ci and x, so what they held before is gone.
        // They act as temporaries whose values exist only until the next assignment to the same
        // name. T = ci & p keeps only shared bits: ci=1100 and p=1010 give 1000.
        this.a.T = this.a.ci & this.a.p;
        this.a.be = this.a.T ^ this.a.x;
        this.a.O = this.a.p ^ this.a.ci;
        this.a.B = this.a.O ^ this.a.x;
        // x & ~y clears from x every bit set in y, so O=1110 and cM=0100 give 1010. bq is then
        // XORed with B, so it ends as B with exactly those bits flipped.
        this.a.bq = this.a.O & (~this.a.cM);
        this.a.bq = this.a.B ^ this.a.bq;
        this.a.I = this.a.x & this.a.O;
        this.a.I = this.a.cM & (~this.a.I);
        this.a.C = this.a.p | this.a.ci;

        // J, aS, aq, bu, ax and ar accumulate into their earlier values, so their contents on
        // entry matter. C is always recomputed before it is read.
        this.a.J = this.a.C ^ this.a.J;
        this.a.aS = this.a.J ^ this.a.aS;
        this.a.aq = this.a.p ^ this.a.aq;
        this.a.J = this.a.cM & (~this.a.aq);
        // Because C is ci with p's bits cleared, the later ci & ~C keeps exactly the bits of ci
        // that are also in p.
        this.a.C = this.a.ci & (~this.a.p);
        this.a.bu = this.a.C ^ this.a.bu;
        this.a.aU = this.a.bu & this.a.cM;
        this.a.aU = this.a.B ^ this.a.aU;
        this.a.aj = this.a.ci & (~this.a.C);
        this.a.aR = this.a.x & (~this.a.aj);
        this.a.aR = this.a.T ^ this.a.aR;
        this.a.ax = this.a.aj ^ this.a.ax;
        this.a.ar = this.a.ax ^ this.a.ar;
        // x & ~C shares no bits with C, and XOR of values with no common bits equals their OR, so
        // ax becomes C | x. With C=0011 and x=0110: x & ~C = 0100, and 0011 ^ 0100 = 0111.
        this.a.ax = this.a.x & (~this.a.C);
        this.a.ax = this.a.C ^ this.a.ax;

        this.a.ax = this.a.ax & this.a.cM;
        this.a.ax = this.a.B ^ this.a.ax;
        this.a.T = this.a.x & this.a.C;
        this.a.J = this.a.T ^ this.a.J;
        this.a.T = this.a.x & (~this.a.C);
        this.a.T = this.a.p ^ this.a.T;
        this.a.T = this.a.cM & (~this.a.T);
        this.a.T = this.a.aR ^ this.a.T;
        // aR is p without ci's bits, so ORing ci back in the next step gives p | ci. With p=1010
        // and ci=0110, aR=1000 and X=1110.
        this.a.aR = this.a.p & (~this.a.ci);
        this.a.X = this.a.aR | this.a.ci;
        this.a.X = this.a.x & this.a.X;
        this.a.X = this.a.O ^ this.a.X;
        this.a.X = this.a.cM & this.a.X;
        this.a.X = this.a.be ^ this.a.X;
        this.a.be = this.a.x & this.a.aR;

        this.a.be = this.a.p ^ this.a.be;
        this.a.I = this.a.be ^ this.a.I;
        this.a.O = this.a.cM & (~this.a.be);
        this.a.O = this.a.B ^ this.a.O;
        // x & aR has the same value here as in the be step above, because neither x nor aR changes
        // between the two. This copy is then narrowed further by cM, and aq takes a third copy
        // below.
        this.a.B = this.a.x & this.a.aR;
        this.a.B = this.a.B & this.a.cM;
        this.a.bC = this.a.aR ^ this.a.bC;
        this.a.ad = this.a.bC & (~this.a.cM);
        this.a.ad = this.a.aq ^ this.a.ad;
        this.a.bC = this.a.cM | this.a.bC;
        this.a.bC = this.a.bu ^ this.a.bC;
        this.a.aq = this.a.x & this.a.aR;
        this.a.aq = this.a.C ^ this.a.aq;

        this.a.aq = this.a.cM | this.a.aq;
        this.a.aq = this.a.be ^ this.a.aq;
        // As with ax earlier, aR ^ (x & ~aR) equals aR | x, because the two operands share no
        // bits.
        this.a.be = this.a.x & (~this.a.aR);
        this.a.be = this.a.aR ^ this.a.be;
        this.a.be = this.a.cM & this.a.be;
        this.a.be = this.a.p ^ this.a.be;
        // aR is overwritten from its own value, so the p & ~ci it held is gone after this step. bu
        // is likewise overwritten a few steps later.
        this.a.aR = this.a.x & this.a.aR;
        this.a.aR = this.a.ci ^ this.a.aR;
        this.a.aR = this.a.cM | this.a.aR;
        this.a.aR = this.a.bu ^ this.a.aR;
        this.a.bu = this.a.x & this.a.p;
        this.a.bu = this.a.aj ^ this.a.bu;
        this.a.B = this.a.bu ^ this.a.B;
        // cB and e are read here before their own updates further down (cB takes an XOR with V,
        // and e is rebuilt from W and cB). These uses therefore see the values the fields had on
        // entry.
        this.a.bu = this.a.cB & this.a.e;
        this.a.bD = this.a.bu ^ this.a.bD;
        this.a.bD = this.a.A & this.a.bD;
        this.a.bD = this.a.ak ^ this.a.bD;
        this.a.aY = this.a.bD ^ this.a.aY;
        // cJ keeps its entry value until it is rewritten much later, and bu is not reassigned in
        // between. So bu & ~cJ has the same value here, again in the K step and again when bu
        // masks itself below.
        this.a.bD = this.a.bu & (~this.a.cJ);
        this.a.bD = this.a.ay ^ this.a.bD;
        this.a.bD = this.a.A & (~this.a.bD);
        this.a.bD = this.a.aD ^ this.a.bD;
        this.a.bD = this.a.cl | this.a.bD;
        this.a.bD = this.a.bp ^ this.a.bD;
        this.a.bz = this.a.bD ^ this.a.bz;
        // h becomes a hub. ar, J, I, aq, cj, at, T, al, aH, K and aS are all derived from the new
        // h in the steps that follow, so any change to how h is formed spreads into each of them.
        this.a.h = this.a.bz ^ this.a.h;
        // Here the target sits on the negated side. h & ~ar keeps the bits of h where ar was
        // clear, so h=1100 and ar=0100 give 1000.
        this.a.ar = this.a.h & (~this.a.ar);
        this.a.ar = this.a.aq ^ this.a.ar;
        this.a.ar = this.a.ar & this.a.F;
        this.a.J = this.a.h & (~this.a.J);
        this.a.J = this.a.I ^ this.a.J;
        this.a.I = this.a.cj | this.a.h;
        this.a.I = this.a.aJ ^ this.a.I;
        this.a.I = this.a.cw | this.a.I;
        this.a.aq = this.a.h & this.a.D;

        this.a.aq = this.a.cj ^ this.a.aq;
        this.a.aq = this.a.cw | this.a.aq;
        this.a.cj = this.a.bk & (~this.a.h);
        this.a.cj = this.a.U ^ this.a.cj;
        this.a.aq = this.a.cj ^ this.a.aq;
        this.a.aq = this.a.aq & (~this.a.co);
        // Only sets bits, so bits already in at survive even where h is zero.
        this.a.at = this.a.at | this.a.h;
        this.a.at = this.a.r ^ this.a.at;
        this.a.at = this.a.cw | this.a.at;
        this.a.T = this.a.h & this.a.T;
        this.a.T = this.a.bC ^ this.a.T;
        this.a.al = this.a.al & (~this.a.h);
        this.a.al = this.a.U ^ this.a.al;
        this.a.R = this.a.al ^ this.a.R;
        // aH is first stripped of h's bits, then XORed with cM, then stripped of cw's bits. The
        // order matters: doing the XOR last would leave cw's bits able to survive.
        this.a.aH = this.a.aH & (~this.a.h);
        this.a.aH = this.a.cM ^ this.a.aH;
        this.a.aH = this.a.aH & (~this.a.cw);
        this.a.K = this.a.K & (~this.a.h);
        this.a.K = this.a.cw | this.a.K;
        this.a.aS = this.a.h & (~this.a.aS);
        this.a.aS = this.a.B ^ this.a.aS;

        this.a.aS = this.a.F & (~this.a.aS);
        this.a.aS = this.a.J ^ this.a.aS;
        this.a.E = this.a.aS ^ this.a.E;
        this.a.Y = this.a.Y ^ this.a.h;
        this.a.bj = this.a.Y ^ this.a.bj;
        this.a.be = this.a.h & (~this.a.be);
        this.a.be = this.a.O ^ this.a.be;
        this.a.ar = this.a.be ^ this.a.ar;
        // cr absorbs ar here, and its new value later decides which bits survive in r, ao, H, bq,
        // ax and bB.
        this.a.cr = this.a.ar ^ this.a.cr;
        this.a.aK = this.a.aK & (~this.a.h);
        this.a.aK = this.a.aJ ^ this.a.aK;
        this.a.I = this.a.aK ^ this.a.I;
        this.a.I = this.a.I & (~this.a.co);
        this.a.I = this.a.bj ^ this.a.I;
        this.a.an = this.a.I ^ this.a.an;
        this.a.I = this.a.aZ | this.a.an;
        this.a.aU = this.a.h & this.a.aU;
        this.a.aU = this.a.ax ^ this.a.aU;
        this.a.aU = this.a.F & (~this.a.aU);
        this.a.L = this.a.h & this.a.L;
        this.a.L = this.a.cw | this.a.L;
        this.a.ad = this.a.h & (~this.a.ad);
        this.a.ad = this.a.X ^ this.a.ad;
        this.a.ad = this.a.F & this.a.ad;
        this.a.ad = this.a.T ^ this.a.ad;
        this.a.aM = this.a.ad ^ this.a.aM;
        this.a.aR = this.a.h & (~this.a.aR);
        this.a.aR = this.a.bq ^ this.a.aR;

        this.a.aU = this.a.aR ^ this.a.aU;
        this.a.aU = this.a.aU ^ this.a.ct;
        this.a.aX = this.a.aX & (~this.a.h);
        this.a.aX = this.a.cM ^ this.a.aX;
        this.a.aH = this.a.aX ^ this.a.aH;
        this.a.aH = this.a.co | this.a.aH;
        this.a.aH = this.a.R ^ this.a.aH;
        this.a.cL = this.a.aH ^ this.a.cL;
        // Both aH and R start as E | cL. R is then XORed with cL, leaving E & ~cL: with E=1010 and
        // cL=0110, E | cL = 1110 and 1110 ^ 0110 = 1000.
        this.a.aH = this.a.E | this.a.cL;
        this.a.R = this.a.E | this.a.cL;
        this.a.R = this.a.cL ^ this.a.R;
        // aX, aR and bq each receive the same cL & ~E, and later steps combine each copy
        // differently.
        this.a.aX = this.a.cL & (~this.a.E);
        this.a.aR = this.a.cL & (~this.a.E);
        this.a.bq = this.a.cL & (~this.a.E);
        this.a.V = this.a.V | this.a.h;
        this.a.V = this.a.bk ^ this.a.V;
        this.a.at = this.a.V ^ this.a.at;
        this.a.z = this.a.z | this.a.h;

        this.a.L = this.a.z ^ this.a.L;
        this.a.L = this.a.co | this.a.L;
        this.a.L = this.a.at ^ this.a.L;
        this.a.y = this.a.L ^ this.a.y;
        // L keeps the bits of y outside i. It is combined with ah after a has been formed, then
        // used again by ay and bl.
        this.a.L = this.a.y & (~this.a.i);
        this.a.aB = this.a.aB | this.a.h;
        this.a.aB = this.a.r ^ this.a.aB;
        this.a.K = this.a.aB ^ this.a.K;
        this.a.aq = this.a.K ^ this.a.aq;
        // u accumulates aq and is read at once. aq is then reused to hold the bits of aM outside
        // the new u.
        this.a.u = this.a.aq ^ this.a.u;
        this.a.aq = this.a.aM & (~this.a.u);
        this.a.K = this.a.bu & (~this.a.cJ);
        this.a.K = this.a.A & this.a.K;

        // bu masks its own value, which still equals cB & e at this point, so the result matches
        // the bD and K steps that used the same expression.
        this.a.bu = this.a.bu & (~this.a.cJ);
        this.a.bu = this.a.ao ^ this.a.bu;
        this.a.K = this.a.bu ^ this.a.K;

        this.a.K = this.a.cl | this.a.K;
        this.a.K = this.a.bB ^ this.a.K;
        this.a.aF = this.a.K ^ this.a.aF;
        // cG is the main input of the long run that follows, together with ba, ck, bo, b and cy.
        // aF, K, bB, bu, ao, aB, r, at, z and V are all recomputed from it, which discards what
        // they held.
        this.a.cG = this.a.aF ^ this.a.cG;
        this.a.aF = this.a.ba | this.a.cG;
        this.a.K = this.a.ck | this.a.cG;
        this.a.bB = this.a.K & (~this.a.bo);
        this.a.bu = this.a.ba | this.a.K;
        this.a.ao = this.a.K & (~this.a.bo);
        this.a.aB = this.a.K & (~this.a.ck);
        this.a.r = this.a.bo | this.a.K;
        // at is the bitwise difference of cG and ck. Several masks below are built from it
        // combined with bo and ba.
        this.a.at = this.a.cG ^ this.a.ck;
        this.a.z = this.a.bo | this.a.at;
        this.a.z = this.a.cG ^ this.a.z;
        this.a.V = this.a.at & (~this.a.ba);

        this.a.aE = this.a.at ^ this.a.aE;
        this.a.aE = this.a.aE & (~this.a.ba);
        this.a.aE = this.a.z ^ this.a.aE;
        // z = bo | at followed by at ^ z leaves bo & ~at. With bo=0101 and at=0011, the OR is 0111
        // and the XOR with at gives 0100.
        this.a.z = this.a.bo | this.a.at;
        this.a.z = this.a.at ^ this.a.z;
        this.a.bu = this.a.z ^ this.a.bu;
        this.a.bu = this.a.b | this.a.bu;
        this.a.bu = this.a.aE ^ this.a.bu;
        this.a.bu = this.a.bu & (~this.a.j);
        this.a.aE = this.a.at ^ this.a.bo;
        this.a.z = this.a.cy & this.a.cG;
        this.a.bk = this.a.cG ^ this.a.b;
        this.a.ad = this.a.bk ^ this.a.cy;
        this.a.T = this.a.b | this.a.cG;
        this.a.X = this.a.cy & (~this.a.T);
        this.a.bt = this.a.X ^ this.a.bt;
        this.a.bt = this.a.cq & (~this.a.bt);
        this.a.T = this.a.cy & (~this.a.T);
        this.a.X = this.a.cG & (~this.a.ck);

        this.a.ax = this.a.X & (~this.a.bo);
        this.a.ax = this.a.aB ^ this.a.ax;
        this.a.ax = this.a.ba | this.a.ax;
        this.a.ao = this.a.X ^ this.a.ao;
        this.a.ao = this.a.ao & (~this.a.ba);
        this.a.bj = this.a.X & (~this.a.bo);
        this.a.bj = this.a.cG ^ this.a.bj;
        this.a.ax = this.a.bj ^ this.a.ax;
        this.a.X = this.a.X & (~this.a.bo);
        this.a.X = this.a.at ^ this.a.X;
        this.a.as = this.a.X ^ this.a.as;
        this.a.as = this.a.as & (~this.a.b);
        this.a.as = this.a.ax ^ this.a.as;
        this.a.as = this.a.as | this.a.j;
        // ax holds the bits common to cG and ck, so ck & ~ax is simply ck & ~cG.
        this.a.ax = this.a.cG & this.a.ck;
        this.a.X = this.a.ck & (~this.a.ax);
        this.a.at = this.a.bo | this.a.X;
        this.a.at = this.a.aB ^ this.a.at;
        this.a.at = this.a.at & (~this.a.ba);
        this.a.aB = this.a.bo | this.a.X;
        this.a.aF = this.a.aB ^ this.a.aF;
        this.a.aF = this.a.aF & (~this.a.b);
        this.a.aB = this.a.ba | this.a.aB;
        this.a.aB = this.a.aE ^ this.a.aB;

        this.a.r = this.a.X ^ this.a.r;
        this.a.V = this.a.r ^ this.a.V;
        this.a.V = this.a.V & (~this.a.b);
        this.a.r = this.a.r & (~this.a.ba);
        this.a.r = this.a.cG ^ this.a.r;
        this.a.V = this.a.r ^ this.a.V;
        this.a.V = this.a.j | this.a.V;
        this.a.r = this.a.ax & (~this.a.bo);
        this.a.r = this.a.ax ^ this.a.r;
        this.a.r = this.a.r & (~this.a.ba);
        // bB takes ax and then ba as two successive XORs. Because XOR is its own inverse, applying
        // the same value twice would cancel it.
        this.a.bB = this.a.ax ^ this.a.bB;
        this.a.bB = this.a.bB ^ this.a.ba;
        this.a.X = this.a.bo | this.a.ax;
        this.a.X = this.a.K ^ this.a.X;
        this.a.ao = this.a.X ^ this.a.ao;
        this.a.ax = this.a.ax & (~this.a.bo);
        this.a.ax = this.a.cG ^ this.a.ax;
        this.a.r = this.a.ax ^ this.a.r;
        this.a.r = this.a.r & (~this.a.b);
        this.a.r = this.a.bB ^ this.a.r;
        this.a.V = this.a.r ^ this.a.V;
        // From here on every read of cB sees the updated value, unlike the earlier bu = cB & e
        // step.
        this.a.cB = this.a.V ^ this.a.cB;
        this.a.V = this.a.ck & (~this.a.cG);
        this.a.av = this.a.V ^ this.a.av;
        this.a.aQ = this.a.av ^ this.a.aQ;
        this.a.aQ = this.a.b | this.a.aQ;
        this.a.aQ = this.a.ao ^ this.a.aQ;

        this.a.as = this.a.aQ ^ this.a.as;
        // ag absorbs as and, with an, drives the masks that follow. Later the same pair is
        // combined again with aG.
        this.a.ag = this.a.as ^ this.a.ag;
        this.a.as = this.a.ag | this.a.an;
        this.a.aQ = this.a.an & (~this.a.ag);
        this.a.ao = this.a.ag | this.a.an;
        this.a.r = this.a.aZ & this.a.ao;
        this.a.r = this.a.aQ ^ this.a.r;
        this.a.r = this.a.cr | this.a.r;
        this.a.ao = this.a.ao & (~this.a.cr);
        this.a.bB = this.a.an & (~this.a.ag);
        // ax, X and K all start as ag | an. K then loses an's bits, because (ag | an) ^ an equals
        // ag & ~an.
        this.a.ax = this.a.ag | this.a.an;
        this.a.X = this.a.ag | this.a.an;
        this.a.K = this.a.ag | this.a.an;
        this.a.K = this.a.an ^ this.a.K;
        this.a.at = this.a.av ^ this.a.at;
        this.a.at = this.a.at ^ this.a.b;
        this.a.bu = this.a.at ^ this.a.bu;
        // g absorbs bu. bu is then reused to hold g ^ cL, which several of the following E masks
        // read.
        this.a.g = this.a.bu ^ this.a.g;
        this.a.bu = this.a.g ^ this.a.cL;
        this.a.aR = this.a.bu ^ this.a.aR;
        this.a.at = this.a.bu & (~this.a.E);
        this.a.at = this.a.g ^ this.a.at;
        this.a.av = this.a.bu ^ this.a.E;
        this.a.aE = this.a.g & this.a.cL;
        this.a.aH = this.a.aE ^ this.a.aH;
        this.a.aE = this.a.cL & (~this.a.g);

        this.a.bj = this.a.cL & (~this.a.aE);
        this.a.aK = this.a.aE & (~this.a.E);
        this.a.aK = this.a.cL ^ this.a.aK;
        this.a.aJ = this.a.aE ^ this.a.E;
        this.a.ar = this.a.aE & (~this.a.E);
        this.a.ar = this.a.g ^ this.a.ar;
        // be keeps the bits of g outside cL. O = E | be followed by be ^ O leaves E & ~be, the
        // same pattern as R above.
        this.a.be = this.a.g & (~this.a.cL);
        this.a.aX = this.a.be ^ this.a.aX;
        this.a.O = this.a.E | this.a.be;
        this.a.O = this.a.be ^ this.a.O;
        this.a.Y = this.a.E | this.a.be;
        this.a.aS = this.a.be & (~this.a.E);
        // cL | (g & ~cL) equals cL | g, the same value B receives a few steps later. The two are
        // then trimmed by E in different ways.
        this.a.be = this.a.cL | this.a.be;
        this.a.J = this.a.be & (~this.a.E);
        this.a.be = this.a.be & (~this.a.E);
        this.a.be = this.a.bj ^ this.a.be;
        this.a.B = this.a.cL | this.a.g;
        this.a.J = this.a.B ^ this.a.J;
        this.a.al = this.a.E | this.a.B;
        this.a.al = this.a.bu ^ this.a.al;

        this.a.V = this.a.V & (~this.a.ba);
        this.a.aF = this.a.V ^ this.a.aF;
        this.a.aF = this.a.j | this.a.aF;
        this.a.V = this.a.b | this.a.V;
        this.a.V = this.a.aB ^ this.a.V;
        this.a.aF = this.a.V ^ this.a.aF;
        // cx absorbs aF here. Its new value then masks bc, bg, Y, be and bj once cp has been
        // formed.
        this.a.cx = this.a.aF ^ this.a.cx;
        this.a.aF = this.a.cG & this.a.b;
        this.a.z = this.a.aF ^ this.a.z;
        this.a.aF = this.a.cy & this.a.aF;
        // V keeps the bits of b outside cG, so the following b & ~V equals b & cG. That is the
        // same set of bits as cG & b computed just above, before aF was narrowed by cy.
        this.a.V = this.a.b & (~this.a.cG);
        this.a.aB = this.a.V | this.a.ci;
        this.a.aB = this.a.z ^ this.a.aB;
        this.a.aB = this.a.cq & (~this.a.aB);
        this.a.z = this.a.b & (~this.a.V);
        this.a.U = this.a.z & (~this.a.ci);
        this.a.bC = this.a.cy & (~this.a.z);
        this.a.bC = this.a.cG ^ this.a.bC;
        this.a.z = this.a.ci | this.a.z;
        this.a.z = this.a.cG ^ this.a.z;
        this.a.z = this.a.cq & (~this.a.z);
        this.a.cj = this.a.cy & this.a.V;
        this.a.au = this.a.V ^ this.a.au;
        this.a.au = this.a.au | this.a.ci;
        this.a.au = this.a.bC ^ this.a.au;
        this.a.bC = this.a.cy & this.a.V;
        this.a.aF = this.a.V ^ this.a.aF;
        this.a.bz = this.a.cG & (~this.a.b);
        this.a.bD = this.a.cy & this.a.bz;
        this.a.bD = this.a.V ^ this.a.bD;
        this.a.V = this.a.bD | this.a.ci;
        this.a.V = this.a.M ^ this.a.V;
        this.a.bD = this.a.bD | this.a.ci;
        this.a.bD = this.a.aF ^ this.a.bD;
        this.a.aB = this.a.bD ^ this.a.aB;
        this.a.aB = this.a.aB & (~this.a.F);
        this.a.bC = this.a.bz ^ this.a.bC;
        this.a.T = this.a.bz ^ this.a.T;
        this.a.bD = this.a.ci | this.a.T;
        this.a.bD = this.a.ad ^ this.a.bD;
        this.a.z = this.a.bD ^ this.a.z;
        this.a.U = this.a.T ^ this.a.U;
        this.a.U = this.a.cq & (~this.a.U);
        this.a.U = this.a.au ^ this.a.U;
        this.a.T = this.a.cq & this.a.T;
        this.a.T = this.a.Q ^ this.a.T;
        this.a.T = this.a.F | this.a.T;
        this.a.T = this.a.U ^ this.a.T;
        this.a.k = this.a.T ^ this.a.k;
        this.a.bz = this.a.b | this.a.bz;
        this.a.T = this.a.bz & (~this.a.ci);
        this.a.T = this.a.bC ^ this.a.T;
        this.a.T = this.a.cq & (~this.a.T);
        this.a.T = this.a.V ^ this.a.T;
        this.a.T = this.a.F & (~this.a.T);
        this.a.T = this.a.z ^ this.a.T;
        // The field named a becomes the next hub. Together with y, i and E it yields the large set
        // of masks in the following block, such as U, Q, M, bp, ak, aj, Z, bl, bv and aa.
        this.a.a = this.a.T ^ this.a.a;
        this.a.T = this.a.y & this.a.a;
        this.a.V = this.a.a ^ this.a.i;

        this.a.T = this.a.V ^ this.a.T;
        this.a.bC = this.a.y & (~this.a.V);
        this.a.bC = this.a.a ^ this.a.bC;
        // U and Q both start as y & ~a and then diverge: Q takes aj's bits, and U later takes
        // aa's.
        this.a.U = this.a.y & (~this.a.a);
        this.a.Q = this.a.y & (~this.a.a);
        this.a.au = this.a.a & (~this.a.E);
        this.a.bD = this.a.a & (~this.a.au);
        this.a.aF = this.a.E & this.a.a;
        // M is a without i's bits, so ay = M | i equals a | i. That is the same value aa receives
        // below, since neither a nor i changes in between.
        this.a.M = this.a.a & (~this.a.i);
        this.a.bp = this.a.y & this.a.M;
        this.a.aD = this.a.y & this.a.M;
        this.a.ay = this.a.M | this.a.i;
        this.a.ak = this.a.y & this.a.ay;
        this.a.ak = this.a.M ^ this.a.ak;
        this.a.ay = this.a.y & this.a.ay;
        this.a.aj = this.a.i & this.a.a;
        this.a.bp = this.a.aj ^ this.a.bp;
        this.a.C = this.a.y & this.a.aj;
        this.a.Q = this.a.aj ^ this.a.Q;
        this.a.aj = this.a.y & (~this.a.a);
        this.a.aj = this.a.V ^ this.a.aj;
        // P is E without a's bits, so cK = a | P equals a | E. With a=0011 and E=0110, P=0100 and
        // cK=0111.
        this.a.P = this.a.E & (~this.a.a);
        this.a.cK = this.a.a | this.a.P;
        // bl keeps the bits of i outside a, so ah = i & ~bl below equals i & a, the same bits aj
        // took earlier.
        this.a.bl = this.a.i & (~this.a.a);
        this.a.Z = this.a.y & this.a.bl;
        this.a.Z = this.a.V ^ this.a.Z;
        this.a.aI = this.a.y & this.a.bl;
        this.a.ah = this.a.i & (~this.a.bl);
        this.a.L = this.a.ah ^ this.a.L;
        this.a.bn = this.a.y & (~this.a.ah);
        this.a.bn = this.a.i ^ this.a.bn;
        this.a.C = this.a.ah ^ this.a.C;
        this.a.bl = this.a.y & this.a.bl;
        this.a.bl = this.a.i ^ this.a.bl;

        this.a.aA = this.a.E ^ this.a.a;
        // bv is y without a's bits and is then XORed with a. Since the two share no bits, the
        // result is a | y.
        this.a.bv = this.a.y & (~this.a.a);
        this.a.bv = this.a.a ^ this.a.bv;
        this.a.aa = this.a.a | this.a.i;
        this.a.U = this.a.aa ^ this.a.U;
        this.a.bE = this.a.y & (~this.a.aa);
        this.a.bE = this.a.V ^ this.a.bE;
        this.a.aI = this.a.aa ^ this.a.aI;
        this.a.aD = this.a.aa ^ this.a.aD;
        this.a.aa = this.a.y & (~this.a.a);
        this.a.aa = this.a.i ^ this.a.aa;
        this.a.V = this.a.cy & this.a.bz;
        this.a.V = this.a.ci & this.a.V;
        this.a.V = this.a.ad ^ this.a.V;
        this.a.bd = this.a.V ^ this.a.bd;
        this.a.aB = this.a.bd ^ this.a.aB;
        this.a.ab = this.a.aB ^ this.a.ab;
        this.a.bz = this.a.cy & this.a.bz;
        this.a.bz = this.a.bk ^ this.a.bz;
        this.a.bz = this.a.bz | this.a.ci;
        this.a.bz = this.a.cj ^ this.a.bz;
        this.a.bt = this.a.bz ^ this.a.bt;
        this.a.bt = this.a.F | this.a.bt;
        this.a.bt = this.a.z ^ this.a.bt;
        this.a.bt = this.a.bt ^ this.a.cJ;
        // ac is rebuilt from itself and folded into cC. It is then reused for cC & cm, so S = cm &
        // ~ac keeps the bits of cm outside cC.
        this.a.ac = this.a.ac & (~this.a.e);
        this.a.ac = this.a.bb ^ this.a.ac;
        this.a.ac = this.a.m & (~this.a.ac);
        this.a.ac = this.a.S ^ this.a.ac;
        this.a.cC = this.a.ac ^ this.a.cC;
        this.a.ac = this.a.cC & this.a.cm;
        this.a.S = this.a.cm & (~this.a.ac);
        // m ends as ac & ~f. bb is built the other way round and ends as ac | f, because f & ~ac
        // and ac share no bits.
        this.a.m = this.a.f & this.a.ac;
        this.a.m = this.a.ac ^ this.a.m;
        this.a.bb = this.a.f & (~this.a.ac);

        this.a.bb = this.a.ac ^ this.a.bb;
        this.a.bb = this.a.cu & this.a.bb;
        // z and S receive f & ~ac, and ac itself is then overwritten with the same value, while bz
        // takes f & ac. Each of these steps reads the ac left by the step above, not the one
        // before it.
        this.a.z = this.a.f & (~this.a.ac);
        this.a.z = this.a.S ^ this.a.z;
        this.a.z = this.a.cu & (~this.a.z);
        this.a.S = this.a.f & (~this.a.ac);
        this.a.bz = this.a.f & this.a.ac;
        this.a.ac = this.a.f & (~this.a.ac);
        // cj is the bitwise difference of cC and cm. m is formed from f & cj twice, once XORed
        // with cm and once with cC.
        this.a.cj = this.a.cC ^ this.a.cm;
        this.a.bk = this.a.cu & (~this.a.cj);
        this.a.bk = this.a.m ^ this.a.bk;
        this.a.bk = this.a.aN | this.a.bk;
        this.a.bz = this.a.cj ^ this.a.bz;
        this.a.bb = this.a.bz ^ this.a.bb;
        this.a.bz = this.a.cu & (~this.a.cj);
        this.a.m = this.a.f & this.a.cj;
        this.a.m = this.a.cm ^ this.a.m;
        this.a.z = this.a.m ^ this.a.z;
        this.a.m = this.a.f & this.a.cj;
        this.a.m = this.a.cC ^ this.a.m;
        this.a.aB = this.a.cu & (~this.a.m);
        this.a.aB = this.a.cC ^ this.a.aB;
        this.a.aB = this.a.aB & (~this.a.aN);

        this.a.bd = this.a.cu & (~this.a.m);
        this.a.bd = this.a.S ^ this.a.bd;
        this.a.bd = this.a.aN | this.a.bd;
        this.a.bd = this.a.bb ^ this.a.bd;
        this.a.bb = this.a.cC | this.a.cm;
        this.a.S = this.a.f & this.a.bb;
        this.a.S = this.a.cm ^ this.a.S;
        this.a.S = this.a.cu | this.a.S;
        this.a.S = this.a.m ^ this.a.S;
        this.a.bk = this.a.S ^ this.a.bk;
        // S keeps the bits set in both aP and bk, and bk then gains all of aP's bits. The order
        // matters, because S must read bk before the OR widens it.
        this.a.S = this.a.aP & this.a.bk;
        this.a.bk = this.a.bk | this.a.aP;
        this.a.m = this.a.f & (~this.a.bb);
        this.a.m = this.a.cj ^ this.a.m;
        this.a.bz = this.a.m ^ this.a.bz;
        this.a.bz = this.a.bz & (~this.a.aN);
        this.a.bz = this.a.z ^ this.a.bz;
        this.a.z = this.a.bz & (~this.a.aP);
        this.a.z = this.a.bd ^ this.a.z;
        // G absorbs z and then gates the masks built from a, y and i in the block above. ag and q
        // later apply further outer masks to those results.
        this.a.G = this.a.z ^ this.a.G;
        this.a.z = this.a.G & (~this.a.aj);
        this.a.z = this.a.bC ^ this.a.z;
        this.a.z = this.a.ag | this.a.z;
        this.a.ah = this.a.G & (~this.a.ah);
        this.a.ah = this.a.ay ^ this.a.ah;
        // OR with G sets bits, so ak keeps all of G's bits before bn is XORed in.
        this.a.ak = this.a.ak | this.a.G;
        this.a.ak = this.a.bn ^ this.a.ak;
        this.a.ay = this.a.G & this.a.aD;
        this.a.ay = this.a.L ^ this.a.ay;
        this.a.aa = this.a.G & this.a.aa;
        this.a.aa = this.a.bE ^ this.a.aa;
        this.a.aa = this.a.ag | this.a.aa;
        this.a.bC = this.a.i & (~this.a.G);

        this.a.bC = this.a.bp ^ this.a.bC;
        this.a.m = this.a.G & (~this.a.aD);
        this.a.m = this.a.aj ^ this.a.m;
        this.a.m = this.a.m & (~this.a.ag);
        this.a.m = this.a.ay ^ this.a.m;
        this.a.ay = this.a.G & this.a.bp;
        this.a.ay = this.a.bp ^ this.a.ay;
        this.a.ay = this.a.ag | this.a.ay;
        this.a.ay = this.a.ah ^ this.a.ay;
        this.a.aI = this.a.G & (~this.a.aI);
        this.a.aI = this.a.a ^ this.a.aI;
        this.a.aI = this.a.aI & (~this.a.ag);
        this.a.aI = this.a.ak ^ this.a.aI;
        this.a.Q = this.a.G & this.a.Q;
        this.a.Q = this.a.bn ^ this.a.Q;
        this.a.Q = this.a.Q & (~this.a.ag);
        this.a.bn = this.a.U | this.a.G;
        this.a.bn = this.a.aD ^ this.a.bn;
        this.a.bn = this.a.bn & (~this.a.ag);
        this.a.bn = this.a.bC ^ this.a.bn;
        this.a.U = this.a.G & (~this.a.U);
        this.a.U = this.a.bv ^ this.a.U;
        this.a.Q = this.a.U ^ this.a.Q;
        this.a.T = this.a.G & (~this.a.T);
        this.a.T = this.a.M ^ this.a.T;
        this.a.z = this.a.T ^ this.a.z;
        this.a.bv = this.a.G & this.a.bv;
        this.a.bv = this.a.bE ^ this.a.bv;
        this.a.aa = this.a.bv ^ this.a.aa;
        this.a.bl = this.a.bl & (~this.a.G);
        this.a.bl = this.a.L ^ this.a.bl;
        this.a.bl = this.a.ag | this.a.bl;
        this.a.C = this.a.G & (~this.a.C);
        this.a.C = this.a.Z ^ this.a.C;
        this.a.bl = this.a.C ^ this.a.bl;

        this.a.bz = this.a.aP & (~this.a.bz);
        this.a.bz = this.a.bd ^ this.a.bz;
        this.a.w = this.a.bz ^ this.a.w;
        this.a.ac = this.a.bb ^ this.a.ac;
        this.a.ai = this.a.ac ^ this.a.ai;
        this.a.aB = this.a.ai ^ this.a.aB;
        this.a.bk = this.a.aB ^ this.a.bk;
        this.a.s = this.a.bk ^ this.a.s;
        this.a.S = this.a.aB ^ this.a.S;
        // S becomes the masked value XORed with e's entry value. The next steps split it against
        // cB into aB, bk and ai.
        this.a.S = this.a.S ^ this.a.e;
        this.a.aB = this.a.cB & this.a.S;
        this.a.aB = this.a.S ^ this.a.aB;
        this.a.bk = this.a.cB & this.a.S;
        this.a.ai = this.a.cB & (~this.a.S);
        // cJ | e followed by an XOR with e leaves cJ & ~e: cJ=0110 and e=0011 give 0111, then
        // 0100.
        this.a.cJ = this.a.cJ | this.a.e;
        this.a.cJ = this.a.e ^ this.a.cJ;
        this.a.aV = this.a.cJ ^ this.a.aV;
        this.a.aV = this.a.aV & (~this.a.cl);
        this.a.aV = this.a.by ^ this.a.aV;
        this.a.aV = this.a.aV & (~this.a.ct);
        this.a.aV = this.a.aY ^ this.a.aV;
        // l absorbs aV and becomes the hub for cz, bc, aV, H, am, bg, aO, cH, N, ae, cA, bf, bx
        // and aL, most of which are then masked by aP and d.
        this.a.l = this.a.aV ^ this.a.l;
        this.a.cz = this.a.cz & (~this.a.l);
        this.a.cz = this.a.aP & (~this.a.cz);

        this.a.aV = this.a.l & this.a.aO;
        this.a.aV = this.a.W ^ this.a.aV;
        this.a.cz = this.a.aV ^ this.a.cz;
        this.a.bc = this.a.l & this.a.bc;
        this.a.bc = this.a.aC ^ this.a.bc;
        this.a.bc = this.a.aP & this.a.bc;
        this.a.aV = this.a.l & (~this.a.cH);
        this.a.aV = this.a.H ^ this.a.aV;
        this.a.aV = this.a.aP & (~this.a.aV);
        this.a.H = this.a.l & (~this.a.t);
        this.a.H = this.a.aT ^ this.a.H;
        this.a.am = this.a.l & (~this.a.am);
        this.a.am = this.a.bh ^ this.a.am;
        this.a.bg = this.a.l & (~this.a.bg);
        this.a.bg = this.a.bm ^ this.a.bg;
        this.a.bg = this.a.aP & (~this.a.bg);
        this.a.aO = this.a.aO | this.a.l;
        this.a.aO = this.a.t ^ this.a.aO;
        this.a.aV = this.a.aO ^ this.a.aV;
        this.a.aV = this.a.aV & (~this.a.d);
        this.a.aV = this.a.cz ^ this.a.aV;
        // A absorbs aV. The following run splits A against S and cB into many masks, including bm,
        // ai, W, ac, bd, C, Z and L.
        this.a.A = this.a.aV ^ this.a.A;
        this.a.aV = this.a.cB & this.a.A;
        this.a.cz = this.a.A & (~this.a.S);
        this.a.aO = this.a.cz ^ this.a.cB;
        this.a.cz = this.a.cB & this.a.cz;
        this.a.bm = this.a.S & (~this.a.A);
        this.a.ai = this.a.bm ^ this.a.ai;
        this.a.bh = this.a.cB & this.a.bm;

        this.a.bh = this.a.bm ^ this.a.bh;
        this.a.bk = this.a.A ^ this.a.bk;
        // W is A | S, so W & ~S equals A & ~S. e is then rebuilt as W | cB, because cB & ~W shares
        // no bits with W.
        this.a.W = this.a.A | this.a.S;
        this.a.aY = this.a.W & (~this.a.S);
        this.a.by = this.a.cB & (~this.a.aY);
        this.a.e = this.a.cB & (~this.a.W);
        this.a.e = this.a.W ^ this.a.e;
        this.a.ac = this.a.A & this.a.S;
        this.a.bb = this.a.cB & (~this.a.ac);
        // bz takes ac & cB and is then XORed with ac, which leaves ac & ~cB. bd = S & ~ac keeps
        // the bits of S outside A, the same bits bm took above.
        this.a.bz = this.a.cB & this.a.ac;
        this.a.bz = this.a.ac ^ this.a.bz;
        this.a.bd = this.a.S & (~this.a.ac);
        this.a.bb = this.a.bd ^ this.a.bb;
        // C, Z and bd all start from cB & ~bd, read before bd itself is overwritten. The last step
        // then narrows bd further to the bits of bt outside that value.
        this.a.C = this.a.cB & (~this.a.bd);
        this.a.C = this.a.bm ^ this.a.C;
        this.a.Z = this.a.cB & (~this.a.bd);
        this.a.Z = this.a.W ^ this.a.Z;
        this.a.bd = this.a.cB & (~this.a.bd);
        this.a.bd = this.a.bt & (~this.a.bd);
        this.a.L = this.a.cB & this.a.ac;
        this.a.L = this.a.W ^ this.a.L;
        this.a.bv = this.a.A ^ this.a.S;
        this.a.bE = this.a.cB & this.a.A;
        this.a.bE = this.a.bm ^ this.a.bE;
        this.a.cH = this.a.cH | this.a.l;
        this.a.cH = this.a.bi ^ this.a.cH;
        this.a.bg = this.a.cH ^ this.a.bg;
        this.a.N = this.a.N & (~this.a.l);
        this.a.N = this.a.aP & (~this.a.N);
        this.a.N = this.a.am ^ this.a.N;
        this.a.ae = this.a.l | this.a.ae;
        this.a.ae = this.a.aT ^ this.a.ae;
        this.a.bc = this.a.ae ^ this.a.bc;
        this.a.bc = this.a.bc & (~this.a.d);
        this.a.bc = this.a.bg ^ this.a.bc;

        // cp absorbs bc and becomes the hub for the E and g masks in the next run. Many results
        // there are further masked by cx, w or o.
        this.a.cp = this.a.bc ^ this.a.cp;
        this.a.bc = this.a.E & (~this.a.cp);
        this.a.bc = this.a.aF ^ this.a.bc;
        this.a.bc = this.a.bc & (~this.a.cx);
        this.a.bg = this.a.cK & (~this.a.cp);
        this.a.bg = this.a.cx | this.a.bg;
        this.a.B = this.a.B | this.a.cp;
        this.a.B = this.a.R ^ this.a.B;
        this.a.B = this.a.w & this.a.B;
        this.a.ar = this.a.ar & (~this.a.cp);
        this.a.ar = this.a.Y ^ this.a.ar;
        // cp & ~cK followed by an XOR with cK gives cK | cp, which is then widened by cx.
        this.a.Y = this.a.cp & (~this.a.cK);
        this.a.Y = this.a.cK ^ this.a.Y;
        this.a.Y = this.a.cx | this.a.Y;
        this.a.aS = this.a.aS & (~this.a.cp);
        this.a.aS = this.a.g ^ this.a.aS;
        this.a.aS = this.a.aS & this.a.w;
        this.a.aH = this.a.aH | this.a.cp;
        this.a.aH = this.a.g ^ this.a.aH;
        this.a.aH = this.a.w & (~this.a.aH);
        this.a.aH = this.a.ar ^ this.a.aH;
        this.a.aH = this.a.o & this.a.aH;
        this.a.ar = this.a.aJ & (~this.a.cp);
        this.a.ar = this.a.ar & this.a.w;
        this.a.bj = this.a.cp | this.a.bj;
        this.a.bj = this.a.be ^ this.a.bj;
        this.a.be = this.a.cp & (~this.a.a);
        this.a.be = this.a.cx | this.a.be;
        this.a.at = this.a.cp & this.a.at;
        this.a.at = this.a.g ^ this.a.at;
        this.a.at = this.a.w & (~this.a.at);
        this.a.R = this.a.aJ & (~this.a.cp);
        this.a.R = this.a.J ^ this.a.R;
        this.a.R = this.a.w & (~this.a.R);
        this.a.R = this.a.bj ^ this.a.R;
        this.a.bq = this.a.cp & this.a.bq;
        this.a.bq = this.a.bq & this.a.w;
        this.a.bj = this.a.au & (~this.a.cp);
        this.a.bj = this.a.bj & (~this.a.cx);
        this.a.al = this.a.al & (~this.a.cp);
        this.a.ar = this.a.al ^ this.a.ar;
        this.a.ar = this.a.o & (~this.a.ar);
        this.a.ar = this.a.R ^ this.a.ar;
        // ck is updated only here. Every earlier read of ck, including those in the cG block, used
        // its entry value, while the later m & ck step sees this new one.
        this.a.ck = this.a.ar ^ this.a.ck;
        this.a.O = this.a.O | this.a.cp;
        this.a.O = this.a.bu ^ this.a.O;
        this.a.B = this.a.O ^ this.a.B;
        this.a.aH = this.a.B ^ this.a.aH;
        // cy is also updated only now, so every earlier read of cy saw its entry value.
        this.a.cy = this.a.aH ^ this.a.cy;
        this.a.aR = this.a.cp & (~this.a.aR);
        this.a.aR = this.a.g ^ this.a.aR;
        this.a.bq = this.a.aR ^ this.a.bq;
        this.a.bq = this.a.o & this.a.bq;
        this.a.aJ = this.a.cp | this.a.aJ;
        this.a.aJ = this.a.aE ^ this.a.aJ;
        this.a.aJ = this.a.w & (~this.a.aJ);
        this.a.aJ = this.a.aX ^ this.a.aJ;
        this.a.aJ = this.a.o & (~this.a.aJ);
        this.a.aK = this.a.cp & this.a.aK;
        this.a.aK = this.a.av ^ this.a.aK;
        this.a.at = this.a.aK ^ this.a.at;
        this.a.bq = this.a.at ^ this.a.bq;
        this.a.cE = this.a.bq ^ this.a.cE;
        this.a.av = this.a.av ^ this.a.cp;
        this.a.aS = this.a.av ^ this.a.aS;
        this.a.aJ = this.a.aS ^ this.a.aJ;
        // cm is updated here. The cC masks near the top of the file read its entry value, while
        // the cC masks after the final cC update read this new one.
        this.a.cm = this.a.aJ ^ this.a.cm;
        this.a.cA = this.a.l & this.a.cA;
        this.a.cA = this.a.t ^ this.a.cA;
        this.a.cA = this.a.aP & this.a.cA;
        this.a.cA = this.a.H ^ this.a.cA;

        this.a.bf = this.a.l & (~this.a.bf);
        this.a.bf = this.a.aW ^ this.a.bf;
        this.a.bf = this.a.aP & this.a.bf;
        this.a.bx = this.a.l & (~this.a.bx);
        this.a.bx = this.a.bi ^ this.a.bx;
        this.a.bf = this.a.bx ^ this.a.bf;
        this.a.bf = this.a.bf | this.a.d;
        this.a.bf = this.a.cA ^ this.a.bf;
        // q absorbs bf and then gates the four results z, aa, Q and bn. Each of these is XORed
        // into a different field right away: D into z, then cq, aP and cs.
        this.a.q = this.a.bf ^ this.a.q;
        this.a.z = this.a.q & this.a.z;
        this.a.z = this.a.m ^ this.a.z;
        this.a.z = this.a.z ^ this.a.D;
        this.a.aa = this.a.q & (~this.a.aa);
        this.a.aa = this.a.ay ^ this.a.aa;
        this.a.cq = this.a.aa ^ this.a.cq;
        this.a.Q = this.a.q & this.a.Q;
        this.a.Q = this.a.aI ^ this.a.Q;
        this.a.aP = this.a.Q ^ this.a.aP;
        this.a.bn = this.a.q & (~this.a.bn);
        this.a.bn = this.a.bl ^ this.a.bn;
        this.a.cs = this.a.bn ^ this.a.cs;
        this.a.aL = this.a.l & this.a.aL;
        this.a.aL = this.a.aC ^ this.a.aL;
        this.a.aL = this.a.d | this.a.aL;
        this.a.aL = this.a.N ^ this.a.aL;
        // cD absorbs aL and is immediately used against ab. aL keeps ab's bits outside cD, and N
        // is built from ab & cD.
        this.a.cD = this.a.aL ^ this.a.cD;
        this.a.aL = this.a.ab & (~this.a.cD);
        this.a.N = this.a.ab & this.a.cD;
        this.a.N = this.a.cD ^ this.a.N;
        this.a.N = this.a.cL | this.a.N;
        this.a.cv = this.a.cJ ^ this.a.cv;
        // cv & ~cl XORed with cv leaves cv & cl: cv=0110 and cl=0011 give 0100, then 0010.
        this.a.cJ = this.a.cv & (~this.a.cl);
        this.a.cJ = this.a.cv ^ this.a.cJ;
        this.a.cJ = this.a.ct | this.a.cJ;

        this.a.cJ = this.a.az ^ this.a.cJ;
        // n absorbs cJ and becomes the hub, with aN, co, D and v, for the masks that follow.
        this.a.n = this.a.cJ ^ this.a.n;
        this.a.cJ = this.a.n & (~this.a.co);
        this.a.az = this.a.aN | this.a.n;
        this.a.ct = this.a.aN ^ this.a.n;
        // co | ct XORed with ct leaves co & ~ct. It is then stripped of D's bits and used to clear
        // bits of v.
        this.a.cv = this.a.co | this.a.ct;
        this.a.cv = this.a.ct ^ this.a.cv;
        this.a.cv = this.a.cv & (~this.a.D);
        this.a.cv = this.a.v & (~this.a.cv);
        this.a.aC = this.a.co | this.a.ct;
        this.a.bn = this.a.n & (~this.a.aN);
        this.a.bl = this.a.bn & (~this.a.co);
        this.a.bl = this.a.az ^ this.a.bl;
        this.a.bl = this.a.D & (~this.a.bl);
        this.a.bl = this.a.cJ ^ this.a.bl;
        this.a.bl = this.a.v & (~this.a.bl);
        // bn holds n & ~aN here, so bn & ~co XORed with bn leaves bn & co. The same pattern
        // applied to Q below leaves Q & co.
        this.a.cJ = this.a.bn & (~this.a.co);
        this.a.cJ = this.a.bn ^ this.a.cJ;
        this.a.cJ = this.a.cJ & this.a.D;
        this.a.Q = this.a.aN & (~this.a.n);
        this.a.aI = this.a.Q ^ this.a.co;
        this.a.aa = this.a.co | this.a.Q;
        this.a.aa = this.a.aN ^ this.a.aa;
        this.a.bw = this.a.aa ^ this.a.bw;
        this.a.bw = this.a.v & (~this.a.bw);
        this.a.aa = this.a.co | this.a.Q;
        this.a.aa = this.a.bn ^ this.a.aa;
        this.a.bn = this.a.n | this.a.Q;
        this.a.ay = this.a.bn & (~this.a.co);
        this.a.ay = this.a.n ^ this.a.ay;
        this.a.ay = this.a.D & (~this.a.ay);
        this.a.ay = this.a.aI ^ this.a.ay;
        this.a.bl = this.a.ay ^ this.a.bl;
        this.a.aC = this.a.bn ^ this.a.aC;
        this.a.bn = this.a.D | this.a.aC;
        this.a.bn = this.a.aI ^ this.a.bn;
        this.a.cv = this.a.bn ^ this.a.cv;
        this.a.bn = this.a.Q & (~this.a.co);
        this.a.bn = this.a.Q ^ this.a.bn;
        this.a.ap = this.a.bn ^ this.a.ap;
        this.a.ap = this.a.v & this.a.ap;
        this.a.ap = this.a.cJ ^ this.a.ap;
        this.a.ap = this.a.f | this.a.ap;
        // Neither co nor Q changes across this block, so co | Q has the same value at each of its
        // uses, and each copy is combined differently.
        this.a.cJ = this.a.co | this.a.Q;

        this.a.cJ = this.a.D | this.a.cJ;
        this.a.cJ = this.a.co ^ this.a.cJ;
        this.a.cJ = this.a.v & this.a.cJ;
        this.a.bn = this.a.co | this.a.Q;
        this.a.bn = this.a.az ^ this.a.bn;
        this.a.bA = this.a.bn ^ this.a.bA;
        this.a.bw = this.a.bA ^ this.a.bw;
        this.a.bw = this.a.bw & (~this.a.f);
        this.a.bw = this.a.cv ^ this.a.bw;
        // cn absorbs bw and becomes the hub, with u, aM, bt, cD, ab and S, for the long run of
        // masks that follows.
        this.a.cn = this.a.bw ^ this.a.cn;
        this.a.bw = this.a.cn ^ this.a.cD;
        this.a.cv = this.a.ab & (~this.a.bw);
        this.a.cv = this.a.cL | this.a.cv;
        this.a.bA = this.a.ab & this.a.bw;
        this.a.az = this.a.ab & (~this.a.bw);
        this.a.aI = this.a.ab & (~this.a.cn);
        this.a.ay = this.a.cn ^ this.a.aM;
        this.a.ay = this.a.bt | this.a.ay;
        this.a.m = this.a.u ^ this.a.cn;
        this.a.bf = this.a.m & (~this.a.bt);
        this.a.cA = this.a.m ^ this.a.aM;
        this.a.bx = this.a.cn & (~this.a.cD);
        this.a.bx = this.a.ab & this.a.bx;
        this.a.bi = this.a.u & this.a.cn;
        // aW first holds aM & bi, so XORing it back into bi leaves bi & ~aM.
        this.a.aW = this.a.aM & this.a.bi;
        this.a.aW = this.a.bi ^ this.a.aW;

        this.a.aW = this.a.bt | this.a.aW;
        // bi is u & cn, so cn & ~bi keeps the bits of cn outside u. That is the same value aI
        // takes a little further on.
        this.a.H = this.a.cn & (~this.a.bi);
        this.a.aJ = this.a.aM & (~this.a.H);
        this.a.aJ = this.a.m ^ this.a.aJ;
        this.a.aS = this.a.H ^ this.a.aM;
        this.a.av = this.a.bt & (~this.a.aS);
        this.a.aS = this.a.aS ^ this.a.bt;
        this.a.bq = this.a.bi ^ this.a.aM;
        this.a.at = this.a.aM & this.a.bi;
        this.a.at = this.a.at & (~this.a.bt);
        this.a.aK = this.a.aM & (~this.a.bi);
        this.a.aX = this.a.aM & (~this.a.cn);
        this.a.aX = this.a.m ^ this.a.aX;
        this.a.aX = this.a.aX & this.a.bt;
        this.a.m = this.a.cn & this.a.cD;
        // m holds cn & cD here. ab & ~m shares no bits with m, so the XOR gives m | ab.
        this.a.aE = this.a.ab & (~this.a.m);
        this.a.aE = this.a.m ^ this.a.aE;
        this.a.aI = this.a.m ^ this.a.aI;
        this.a.aI = this.a.aI & (~this.a.cL);
        this.a.az = this.a.m ^ this.a.az;
        this.a.az = this.a.cL | this.a.az;
        this.a.bA = this.a.m ^ this.a.bA;
        this.a.aR = this.a.cL & (~this.a.bA);
        this.a.aR = this.a.aE ^ this.a.aR;
        this.a.aR = this.a.aR & (~this.a.g);
        this.a.bA = this.a.cL & this.a.bA;
        this.a.m = this.a.m & (~this.a.cL);
        this.a.aH = this.a.ab & this.a.cn;
        this.a.aH = this.a.bw ^ this.a.aH;
        this.a.aI = this.a.aH ^ this.a.aI;
        this.a.aR = this.a.aI ^ this.a.aR;
        this.a.aI = this.a.cn & (~this.a.u);
        this.a.aH = this.a.aI & this.a.bt;
        this.a.aH = this.a.cA ^ this.a.aH;

        this.a.cA = this.a.aM & this.a.aI;
        this.a.bf = this.a.aI ^ this.a.bf;
        this.a.bf = this.a.bf & this.a.S;
        this.a.aK = this.a.aI ^ this.a.aK;
        this.a.aK = this.a.aK & this.a.bt;
        this.a.aI = this.a.aM & this.a.cn;
        this.a.aI = this.a.H ^ this.a.aI;
        this.a.bw = this.a.aM & this.a.cn;
        this.a.bw = this.a.bi ^ this.a.bw;
        this.a.aX = this.a.bw ^ this.a.aX;
        this.a.aX = this.a.S & (~this.a.aX);
        this.a.bw = this.a.cn | this.a.cD;
        this.a.bx = this.a.bw ^ this.a.bx;
        this.a.cv = this.a.bx ^ this.a.cv;
        this.a.bx = this.a.bw & (~this.a.cD);
        this.a.bx = this.a.ab & (~this.a.bx);
        this.a.B = this.a.cL | this.a.bw;
        this.a.B = this.a.aE ^ this.a.B;
        this.a.B = this.a.B & (~this.a.g);
        this.a.bw = this.a.ab & this.a.bw;
        this.a.bA = this.a.bw ^ this.a.bA;
        this.a.bA = this.a.bA | this.a.g;
        this.a.m = this.a.bw ^ this.a.m;
        this.a.m = this.a.m & (~this.a.g);
        this.a.m = this.a.cv ^ this.a.m;
        this.a.cv = this.a.m & (~this.a.aM);
        this.a.m = this.a.aM & (~this.a.m);
        this.a.bw = this.a.u | this.a.cn;
        this.a.aE = this.a.bw & (~this.a.cn);

        this.a.aq = this.a.aE ^ this.a.aq;
        this.a.aq = this.a.bt & (~this.a.aq);
        this.a.aq = this.a.aI ^ this.a.aq;
        this.a.aq = this.a.S & (~this.a.aq);
        this.a.aI = this.a.aM & (~this.a.aE);
        this.a.aI = this.a.bi ^ this.a.aI;
        this.a.aI = this.a.bt & (~this.a.aI);
        this.a.O = this.a.bt & (~this.a.aE);
        this.a.bu = this.a.S & (~this.a.aE);
        this.a.bu = this.a.aS ^ this.a.bu;
        this.a.cA = this.a.bw ^ this.a.cA;
        this.a.O = this.a.cA ^ this.a.O;
        this.a.cA = this.a.aM & this.a.bw;
        this.a.cA = this.a.aE ^ this.a.cA;
        this.a.aI = this.a.cA ^ this.a.aI;
        this.a.aq = this.a.aI ^ this.a.aq;
        this.a.aI = this.a.aM & this.a.bw;
        this.a.aI = this.a.cn ^ this.a.aI;
        this.a.aK = this.a.aI ^ this.a.aK;
        this.a.bf = this.a.aK ^ this.a.bf;
        this.a.bf = this.a.c & (~this.a.bf);
        this.a.bf = this.a.bu ^ this.a.bf;
        // cC absorbs bf, and the following steps split cC against cm. bf and aE both end as cC &
        // ~cm, aK and aS both as cm & ~cC, and cA as their combined difference.
        this.a.cC = this.a.bf ^ this.a.cC;
        this.a.bf = this.a.cm & this.a.cC;
        this.a.bf = this.a.cC & (~this.a.bf);
        this.a.bu = this.a.cm | this.a.cC;
        this.a.aK = this.a.bu & (~this.a.cC);
        this.a.cA = this.a.cm ^ this.a.cC;
        this.a.aE = this.a.cC & (~this.a.cm);
        this.a.aS = this.a.cm & (~this.a.cC);
        this.a.ay = this.a.aI ^ this.a.ay;
        this.a.aX = this.a.ay ^ this.a.aX;
        this.a.aX = this.a.c & (~this.a.aX);
        this.a.aX = this.a.aq ^ this.a.aX;
        // aX absorbs co and is then split by z. aq takes the bits outside z and ay the bits inside
        // it, so each set bit of aX lands in exactly one of them.
        this.a.aX = this.a.aX ^ this.a.co;
        this.a.aq = this.a.aX & (~this.a.z);

        this.a.ay = this.a.aX & this.a.z;
        this.a.bw = this.a.aM & this.a.bw;
        this.a.bw = this.a.u ^ this.a.bw;
        this.a.at = this.a.bw ^ this.a.at;
        this.a.at = this.a.S & (~this.a.at);
        this.a.at = this.a.aH ^ this.a.at;
        this.a.aH = this.a.u & (~this.a.cn);
        this.a.aH = this.a.aM & this.a.aH;
        this.a.aH = this.a.cn ^ this.a.aH;
        this.a.aH = this.a.bt & this.a.aH;
        this.a.aH = this.a.aJ ^ this.a.aH;
        this.a.aH = this.a.S & this.a.aH;
        this.a.aH = this.a.O ^ this.a.aH;
        this.a.O = this.a.cD & (~this.a.cn);
        this.a.aL = this.a.O ^ this.a.aL;
        this.a.az = this.a.aL ^ this.a.az;

        this.a.B = this.a.az ^ this.a.B;
        this.a.az = this.a.B | this.a.aM;
        this.a.az = this.a.aR ^ this.a.az;
        // az absorbs v, and aL then keeps the bits of z outside the new az.
        this.a.az = this.a.az ^ this.a.v;
        this.a.aL = this.a.z & (~this.a.az);
        this.a.B = this.a.aM & this.a.B;
        this.a.B = this.a.aR ^ this.a.B;
        // F is updated only here, so every earlier step that masked with F used its entry value.
        this.a.F = this.a.B ^ this.a.F;
        this.a.bx = this.a.O ^ this.a.bx;
        this.a.N = this.a.bx ^ this.a.N;
        this.a.bA = this.a.N ^ this.a.bA;
        this.a.m = this.a.bA ^ this.a.m;
        // d absorbs m. cs is then split by the new d: m and bx and O take the bits outside d (m is
        // further masked by the updated ck), while N takes the bits inside it.
        this.a.d = this.a.m ^ this.a.d;
        this.a.m = this.a.cs & (~this.a.d);
        this.a.m = this.a.m & this.a.ck;
        this.a.N = this.a.cs & this.a.d;
        this.a.bx = this.a.cs & (~this.a.d);
        this.a.O = this.a.cs & (~this.a.d);
        this.a.cv = this.a.bA ^ this.a.cv;
        // bo and ba each absorb a cv value and are then ORed together into cv. The ba update must
        // come first, because bo | ba reads it.
        this.a.bo = this.a.cv ^ this.a.bo;
        this.a.cv = this.a.aM & (~this.a.cn);
        this.a.cv = this.a.bi ^ this.a.cv;
        this.a.cv = this.a.bt & (~this.a.cv);
        this.a.cv = this.a.bq ^ this.a.cv;
        this.a.cv = this.a.S & (~this.a.cv);
        this.a.cv = this.a.aW ^ this.a.cv;
        this.a.cv = this.a.c & this.a.cv;
        this.a.cv = this.a.at ^ this.a.cv;
        this.a.ba = this.a.cv ^ this.a.ba;

        this.a.cv = this.a.bo | this.a.ba;
        this.a.at = this.a.aM & (~this.a.cn);
        this.a.at = this.a.H ^ this.a.at;
        this.a.av = this.a.at ^ this.a.av;
        this.a.av = this.a.S & (~this.a.av);
        this.a.av = this.a.bw ^ this.a.av;
        this.a.av = this.a.c & (~this.a.av);
        this.a.av = this.a.aH ^ this.a.av;
        // p absorbs av, so its final value combines the accumulation at the top of the method with
        // this late result.
        this.a.p = this.a.av ^ this.a.p;

        this.a.bn = this.a.v & this.a.bn;
        this.a.Q = this.a.co | this.a.Q;
        this.a.Q = this.a.ct ^ this.a.Q;
        this.a.ct = this.a.D & this.a.Q;
        this.a.ct = this.a.aC ^ this.a.ct;
        this.a.bn = this.a.ct ^ this.a.bn;
        this.a.bn = this.a.bn | this.a.f;
        this.a.bn = this.a.bl ^ this.a.bn;
        // aG absorbs bn and becomes the last hub, with an, ag, aZ and cr, for the block that ends
        // the method.
        this.a.aG = this.a.bn ^ this.a.aG;
        this.a.bn = this.a.aG & (~this.a.an);
        this.a.bl = this.a.ag | this.a.bn;
        // bn is aG without an's bits, so aG & ~bn keeps exactly the bits of aG that are also in
        // an.
        this.a.ct = this.a.aG & (~this.a.bn);
        this.a.aC = this.a.ag | this.a.ct;
        this.a.av = this.a.ag | this.a.ct;
        this.a.av = this.a.bn ^ this.a.av;
        this.a.aH = this.a.aZ & (~this.a.av);
        this.a.as = this.a.bn ^ this.a.as;
        this.a.bn = this.a.as & this.a.aZ;
        this.a.bw = this.a.aG & (~this.a.ag);
        this.a.bw = this.a.an ^ this.a.bw;
        this.a.at = this.a.an ^ this.a.aG;
        this.a.X = this.a.at ^ this.a.X;
        this.a.H = this.a.X & (~this.a.aZ);
        this.a.H = this.a.aQ ^ this.a.H;
        this.a.H = this.a.H & (~this.a.cr);
        this.a.at = this.a.ag | this.a.at;

        this.a.aH = this.a.at ^ this.a.aH;
        // aQ takes aG | an. Later aW, which starts as an & ~aG, is ORed with aG and so ends with
        // that same value.
        this.a.aQ = this.a.aG | this.a.an;
        this.a.aW = this.a.an & (~this.a.aG);
        this.a.bq = this.a.aW & this.a.aZ;
        this.a.bq = this.a.an ^ this.a.bq;
        this.a.bq = this.a.bq & (~this.a.cr);
        this.a.bi = this.a.aW & (~this.a.ag);
        this.a.bi = this.a.aZ & (~this.a.bi);
        this.a.bi = this.a.X ^ this.a.bi;
        // r absorbs bi, which was built from X and masked by aZ, so r's final value combines its
        // earlier cr-based result with this one.
        this.a.r = this.a.bi ^ this.a.r;
        this.a.ax = this.a.aW ^ this.a.ax;
        this.a.ax = this.a.aZ & (~this.a.ax);
        this.a.ax = this.a.K ^ this.a.ax;
        this.a.ax = this.a.ax & (~this.a.cr);
        this.a.aC = this.a.aW ^ this.a.aC;
        this.a.K = this.a.ag | this.a.aW;
        this.a.K = this.a.aQ ^ this.a.K;
        this.a.K = this.a.K & this.a.aZ;
        this.a.K = this.a.av ^ this.a.K;
        this.a.H = this.a.K ^ this.a.H;
        // H keeps only the bits outside G, while the final step keeps in bB only the bits inside
        // G. With G=0101 and both inputs at 0111, H ends as 0010 and bB as 0101.
        this.a.H = this.a.H & (~this.a.G);
        this.a.K = this.a.ag | this.a.aW;
        this.a.K = this.a.aZ & (~this.a.K);
        this.a.K = this.a.aC ^ this.a.K;
        this.a.aW = this.a.aG | this.a.aW;
        this.a.bB = this.a.aW ^ this.a.bB;
        this.a.bB = this.a.bB & (~this.a.aZ);
        this.a.bB = this.a.as ^ this.a.bB;
        this.a.bB = this.a.bB & (~this.a.cr);
        this.a.bB = this.a.K ^ this.a.bB;
        this.a.bB = this.a.G & this.a.bB;
    }
}
