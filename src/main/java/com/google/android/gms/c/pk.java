/*
 * Advances a shared state object by one pass of a fixed network of bitwise AND, OR, XOR and NOT
 * steps. A pk keeps the on instance given to its constructor, and each call to a rewrites dozens
 * of that object's fields in a set order. Because the operators are bitwise, each bit of a result
 * depends only on the same bit position of its inputs. Most fields act both as state that is
 * folded with ^= and as scratch slots that are overwritten mid-pass, so statements cannot be
 * reordered without changing the result. Callers see the effect only through the on object, and
 * each later call starts from the words the previous call left behind.
 */
package com.google.android.gms.c;

/**
 * Has no state of its own apart from the reference to on, so two pk instances built over one on
 * object update the same words.
 */
final class pk implements op {
  /**
   * Holds the reference given to the constructor, not a copy, so every change made by a is visible
   * to any other holder of that on object.
   */
  private on a;

  /**
   * The argument is not checked, so a null state fails with a NullPointerException at the first
   * field access inside a, not here.
   */
  pk(on state) {
    a = state;
  }

  // Updates the shared state words in place through a fixed network of AND, OR, XOR and NOT;
  // the two arrays are not read or written.
  @Override
  public final void a(byte[] inputBlock, byte[] outputBlock) {
    // XORs Y into aa, then keeps only the bits of bD where that result is clear; for one bit with
    // aa=1, Y=1 and bD=1, aa becomes 0 and then 1.
    a.aa ^= a.Y;
    a.aa = a.bD & (~a.aa);
    a.aa ^= a.bf;
    // Folds the new aa into a with ^=, so a keeps its old contents mixed with aa; this updated a
    // is the value the masks below are built from.
    a.a ^= a.aa;
    a.aa = a.cx | a.a;
    // Overwrites bf only after its old value was read into aa above; bs and bR below read this new
    // value, not the old one.
    a.bf = a.G | a.a;
    // Y is set to a & G here and read twice more before it is replaced further down by a & cx.
    a.Y = a.a & a.G;
    a.cA = a.i & a.Y;
    // bu holds the bits where exactly one of G and a is set; the next few lines take it through i
    // in several ways before bu is reassigned.
    a.bu = a.G ^ a.a;
    // Keeps the bits of i outside bu; for one bit with i=1 and bu=0 the result is 1, and it is
    // then XORed with bf.
    a.bs = a.i & (~a.bu);
    a.bs ^= a.bf;
    a.r = a.i & a.bu;
    a.r = a.bu ^ a.r;
    a.bz = a.i & (~a.bu);
    a.am = a.bu ^ a.i;
    a.B = a.i & (~a.a);
    a.bR = a.i & a.a;
    a.bR ^= a.bf;
    // Rebuilds bf from i, a and the Y set above, so the earlier bf value survives only in bs and
    // bR.
    a.bf = a.i & a.a;
    a.bf = a.Y ^ a.bf;
    a.Y = a.a & a.cx;
    // bS marks bits set in G but clear in a; it is reused below to build bT, bU and a new bS
    // before it is replaced.
    a.bS = a.G & (~a.a);
    a.bT = a.i & (~a.bS);
    a.bU = a.bS | a.a;
    a.bV = a.i & a.bU;
    a.bV = a.bS ^ a.bV;
    // Uses ^= so bm keeps its previous contents XORed with bU instead of being replaced.
    a.bm ^= a.bU;
    a.bU = a.i & a.bU;
    a.bU = a.bu ^ a.bU;
    a.bS = a.i & (~a.bS);
    a.bu = a.i & a.a;
    a.bu = a.G ^ a.bu;
    a.bW = a.i & (~a.a);
    // bX marks bits set in a but clear in G, so the next line yields a & ~(a & ~G), which reduces
    // to a & G.
    a.bX = a.a & (~a.G);
    a.bY = a.a & (~a.bX);
    a.bT = a.bY ^ a.bT;
    a.ac ^= a.bY;
    a.bY = a.i & (~a.bX);
    a.bY = a.bX ^ a.bY;
    a.bW = a.bX ^ a.bW;
    a.bZ = a.i & (~a.bX);
    a.bZ = a.a ^ a.bZ;
    a.ca = a.bX ^ a.i;
    // Starts a separate chain driven by cG and bk whose results are folded into ay, g, aL and ag
    // before the code returns to the i and a values.
    a.bk = a.cG ^ a.bk;
    a.cb = a.bk & a.bo;
    a.cb = a.F ^ a.cb;
    a.cb = a.j & (~a.cb);
    a.cb = a.bJ ^ a.cb;
    a.ay = a.cb ^ a.ay;
    a.g ^= a.ay;
    a.aL ^= a.bk;
    a.aL = a.j & (~a.aL);
    a.aL = a.U ^ a.aL;
    // Clears every bit of aL that is set in b before aL is XORed with au.
    a.aL = a.aL & (~a.b);
    a.cH ^= a.bk;
    a.au ^= a.cH;
    a.aL = a.au ^ a.aL;
    a.ag ^= a.aL;
    // ci is narrowed to the bits outside aU, and this narrowed value is the one read again when cB
    // is built later.
    a.ci = a.ci & (~a.aU);
    a.bI = a.ci ^ a.bI;
    a.aA = a.bI ^ a.aA;
    a.aA = a.S & (~a.aA);
    a.aA = a.cy ^ a.aA;
    // l is updated with ^=, and the new l then serves as the mask in the long run of l & x and l &
    // ~x steps that follows.
    a.l ^= a.aA;
    // aA can be reused here because its previous value has already been folded into l.
    a.aA = a.br ^ a.l;
    a.X = a.l & (~a.X);
    a.bg = a.l & a.bg;
    a.bg = a.bq ^ a.bg;
    a.bg = a.cI & (~a.bg);
    a.bq = a.l & (~a.d);
    a.bq = a.cv ^ a.bq;
    a.bq = a.cI & a.bq;
    a.cv = a.l & a.t;
    a.cv = a.C ^ a.cv;
    a.bj = a.l & a.bj;
    a.bj = a.cI & a.bj;
    a.bj = a.X ^ a.bj;
    // OR with aP forces a 1 into every bit where aP is set, whatever bj held; the same pattern is
    // used for bE and bq below.
    a.bj = a.aP | a.bj;
    a.V = a.l & a.V;
    a.V = a.bd ^ a.V;
    a.cJ = a.l & a.cJ;
    a.cJ = a.cI & (~a.cJ);
    a.bE = a.l & (~a.bE);
    a.bE = a.br ^ a.bE;
    a.bE = a.cI & (~a.bE);
    a.bE = a.V ^ a.bE;
    a.bE = a.aP | a.bE;
    a.v = a.l & (~a.v);
    a.v = a.bc ^ a.v;
    a.bg ^= a.v;
    a.bE ^= a.bg;
    // cp absorbs bE; the next lines split cp and g into masks, and v works out equal to cp & ~g
    // because (g | cp) & ~g drops every bit of g.
    a.cp ^= a.bE;
    a.Y = a.cp & (~a.Y);
    a.bE = a.cp & (~a.g);
    a.bg = a.g | a.cp;
    a.v = a.bg & (~a.g);
    a.bc = a.cp & a.g;
    a.V = a.g & (~a.cp);
    a.W = a.l & a.W;
    a.W = a.ax ^ a.W;
    a.bq ^= a.W;
    a.bq = a.aP | a.bq;
    a.aB = a.l & (~a.aB);
    a.aB = a.aH ^ a.aB;
    a.aB = a.cI & a.aB;
    a.aB = a.cv ^ a.aB;
    a.bq ^= a.aB;
    // q absorbs bq with ^=, and ac is then limited to bits of q where the old ac was clear.
    a.q ^= a.bq;
    a.ac = a.q & (~a.ac);
    a.bF = a.l & a.bF;
    a.bF = a.e ^ a.bF;
    a.bF = a.cI & a.bF;
    a.bF = a.aA ^ a.bF;
    a.bh = a.l & (~a.bh);
    a.bh = a.aJ ^ a.bh;
    a.Q = a.l & (~a.Q);
    a.Q = a.M ^ a.Q;
    a.Q = a.cI & (~a.Q);
    a.Q = a.bh ^ a.Q;
    a.Q = a.Q & (~a.aP);
    a.Q = a.bF ^ a.Q;
    // bA absorbs Q before Q is reused as scratch for bA | aZ.
    a.bA ^= a.Q;
    a.Q = a.bA | a.aZ;
    a.cl = a.cl & (~a.l);
    a.cl = a.bd ^ a.cl;
    a.cJ = a.cl ^ a.cJ;
    a.bj = a.cJ ^ a.bj;
    a.cD ^= a.bj;
    a.cB = a.cB & (~a.ci);
    a.cB = a.aI & (~a.cB);
    a.cB = a.aW ^ a.cB;
    a.aT = a.cB ^ a.aT;
    // h absorbs aT, and this updated h is the value that the long run of h & x, h | x and h & ~x
    // steps below is built from.
    a.h ^= a.aT;
    a.aT = a.h & (~a.J);
    a.aT = a.m ^ a.aT;
    a.cB = a.aT & (~a.x);
    a.aT = a.x | a.aT;
    a.aW = a.bw ^ a.h;
    a.bj = a.aW & (~a.x);
    a.aC ^= a.aW;
    a.cJ = a.aQ ^ a.h;
    a.cJ = a.cJ & (~a.x);
    a.cl = a.h & a.bD;
    a.cl = a.m ^ a.cl;
    // OR keeps every bit of the old af and adds the bits of h before the XOR with cz.
    a.af = a.af | a.h;
    a.af = a.cz ^ a.af;
    a.bi = a.h | a.bi;
    a.bi = a.av ^ a.bi;
    a.bi = a.aX | a.bi;
    a.av = a.A ^ a.h;
    a.ar ^= a.av;
    a.av = a.h & (~a.bD);
    a.av = a.bw ^ a.av;
    a.ah = a.ah | a.h;
    a.ah = a.an ^ a.ah;
    a.cz = a.L | a.h;
    a.cz = a.aX | a.cz;
    a.bd = a.h & a.m;
    a.bF = a.bd & (~a.x);
    a.bh = a.h & a.cM;
    a.bh = a.cM ^ a.bh;
    a.bj = a.bh ^ a.bj;
    a.bh = a.h & (~a.ai);
    a.bh = a.m ^ a.bh;
    a.cB = a.bh ^ a.cB;
    a.cB = a.T | a.cB;
    a.bl = a.h & a.bl;
    a.bl = a.aR ^ a.bl;
    a.bh = a.aY & (~a.h);
    a.bh = a.aj ^ a.bh;
    a.bh = a.bh & (~a.aX);
    a.bh = a.aE ^ a.bh;
    a.bh = a.z & (~a.bh);
    a.bh = a.ar ^ a.bh;
    // aD absorbs bh here, and later steps mask with this updated aD.
    a.aD ^= a.bh;
    a.bh = a.h & a.cM;
    a.bh = a.bh & (~a.x);
    a.ar = a.h & (~a.cM);
    a.ar = a.m ^ a.ar;
    a.ar = a.ar & (~a.x);
    a.ar = a.av ^ a.ar;
    a.ar = a.ar & (~a.T);
    a.ar = a.cl ^ a.ar;
    a.ar = a.p | a.ar;
    a.cl = a.h & a.aR;
    a.cz = a.cl ^ a.cz;
    a.cz = a.z & a.cz;
    a.cl = a.h & (~a.bD);
    a.cl = a.be ^ a.cl;
    a.av = a.x | a.cl;
    a.bh = a.cl ^ a.bh;
    a.bp = a.bp | a.h;
    a.bp = a.ae ^ a.bp;
    a.bp = a.bp & (~a.aX);
    a.bp = a.af ^ a.bp;
    a.af = a.h & a.bD;
    a.af = a.be ^ a.af;
    a.cJ = a.af ^ a.cJ;
    a.cJ = a.T | a.cJ;
    a.cJ = a.bj ^ a.cJ;
    a.cJ = a.cJ | a.p;
    a.bj = a.h & a.bw;
    a.bj = a.be ^ a.bj;
    a.I = a.h & a.I;
    a.I = a.N ^ a.I;
    a.bi = a.I ^ a.bi;
    a.I = a.h & (~a.be);
    a.I = a.bw ^ a.I;
    a.bn ^= a.I;
    a.bF ^= a.I;
    a.bF = a.bF & (~a.T);
    a.A = a.A | a.h;
    a.A = a.N ^ a.A;
    a.A = a.aX | a.A;
    a.A = a.ah ^ a.A;
    a.A = a.z & a.A;
    a.A = a.bi ^ a.A;
    // u is only folded with A here and not read again.
    a.u ^= a.A;
    a.A = a.h & a.cM;
    a.A = a.ai ^ a.A;
    a.ai = a.x & (~a.A);
    a.ai = a.I ^ a.ai;
    a.ai = a.ai & (~a.T);
    a.ai = a.bh ^ a.ai;
    a.ai = a.p | a.ai;
    a.A = a.x | a.A;
    a.A = a.bd ^ a.A;
    a.A = a.T | a.A;
    a.A = a.bn ^ a.A;
    a.A = a.A & (~a.p);
    a.bn = a.h & (~a.J);
    a.bn = a.x | a.bn;
    a.bn = a.bj ^ a.bn;
    a.cB = a.bn ^ a.cB;
    a.ar = a.cB ^ a.ar;
    // cr absorbs ar; the following lines combine the new cr with aZ, G and ag.
    a.cr ^= a.ar;
    a.ar = a.cr ^ a.aZ;
    a.cB = a.ar & (~a.G);
    // bn and bd are set to the same value, aZ & ~cr, because they are later changed along
    // different paths.
    a.bn = a.aZ & (~a.cr);
    a.bj = a.bn & a.G;
    a.bd = a.aZ & (~a.cr);
    a.bh = a.aZ & a.cr;
    a.bh = a.cr ^ a.bh;
    a.cB = a.bh ^ a.cB;
    a.cB = a.ag & (~a.cB);
    a.aY = a.h & (~a.aY);
    a.aY = a.aR ^ a.aY;
    a.aY = a.aX | a.aY;
    a.aY = a.bl ^ a.aY;
    a.aY = a.z & (~a.aY);
    a.aY = a.bp ^ a.aY;
    // y absorbs aY, and the updated y is then the mask for the run of y & x and y | x steps that
    // follow.
    a.y ^= a.aY;
    a.bf = a.bf & a.y;
    a.bf = a.bs ^ a.bf;
    a.bf = a.q & (~a.bf);
    a.bS = a.y | a.bS;
    a.bS = a.bs ^ a.bS;
    a.ac = a.bS ^ a.ac;
    a.B = a.B & (~a.y);
    a.B = a.bm ^ a.B;
    a.B = a.q & a.B;
    a.bS = a.bT & a.y;
    a.bS = a.bz ^ a.bS;
    a.bf = a.bS ^ a.bf;
    a.bf = a.ag & (~a.bf);
    a.bf = a.ac ^ a.bf;
    // ad absorbs the bf built just above, and bf is then reused as scratch.
    a.ad ^= a.bf;
    a.bf = a.y & a.bm;
    a.bf = a.G ^ a.bf;
    a.ca = a.y & (~a.ca);
    a.ca = a.cq ^ a.ca;
    a.ca = a.q & (~a.ca);
    a.bX = a.bX & a.y;
    a.bX = a.bV ^ a.bX;
    a.bX = a.q & (~a.bX);
    a.bX = a.bf ^ a.bX;
    a.bf = a.bW & a.y;
    a.bf = a.bY ^ a.bf;
    a.bf = a.q & a.bf;
    a.bY = a.y | a.G;
    a.bY = a.am ^ a.bY;
    a.bV = a.y & (~a.am);
    a.bV = a.bu ^ a.bV;
    a.bV = a.q & a.bV;
    a.bV = a.bY ^ a.bV;
    a.bZ = a.bZ & (~a.y);
    a.bZ = a.bm ^ a.bZ;
    a.bT = a.y & (~a.bT);
    a.bT = a.G ^ a.bT;
    a.ca = a.bT ^ a.ca;
    a.ca = a.ag & (~a.ca);
    a.ca = a.bV ^ a.ca;
    a.ca = a.ca ^ a.z;
    a.bR = a.y & (~a.bR);
    a.bR = a.am ^ a.bR;
    a.B = a.bR ^ a.B;
    a.cA = a.cA & a.y;
    a.cA = a.r ^ a.cA;
    a.bf = a.cA ^ a.bf;
    a.bf = a.ag & (~a.bf);
    a.bf = a.bX ^ a.bf;
    // cs is folded with bf and not read again afterwards.
    a.cs ^= a.bf;
    a.bW = a.bW & a.y;
    a.bW = a.bU ^ a.bW;
    a.bW = a.q & (~a.bW);
    a.bW = a.bZ ^ a.bW;
    a.bW = a.ag & a.bW;
    a.bW = a.B ^ a.bW;
    // aP changes here, so the OR masks with aP earlier used its old value, while later masks with
    // aP see this one.
    a.aP ^= a.bW;
    a.an = a.h & (~a.an);
    a.an = a.L ^ a.an;
    a.an = a.an & (~a.aX);
    a.L = a.h & (~a.cM);
    a.L = a.be ^ a.L;
    a.L = a.L & a.x;
    a.L = a.aW ^ a.L;
    a.aW = a.h & (~a.bD);
    a.aW = a.aQ ^ a.aW;
    a.av = a.aW ^ a.av;
    a.bF = a.av ^ a.bF;
    a.A = a.bF ^ a.A;
    // aU absorbs A; later uses of aU as a mask, such as with cj, R and bH, read this updated
    // value.
    a.aU = a.A ^ a.aU;
    a.aQ = a.h & a.aQ;
    a.aQ = a.cM ^ a.aQ;
    a.aQ = a.x | a.aQ;
    a.aQ = a.cl ^ a.aQ;
    a.aQ = a.aQ & (~a.T);
    a.aQ = a.L ^ a.aQ;
    a.ai = a.aQ ^ a.ai;
    // aM absorbs ai, after which ai and aQ are rebuilt from aM.
    a.aM ^= a.ai;
    a.ai = a.aM | a.c;
    a.aQ = a.bt & (~a.aM);
    a.J = a.h & (~a.J);
    a.J = a.aS ^ a.J;
    a.aT = a.J ^ a.aT;
    a.aT = a.T | a.aT;
    a.aT = a.aC ^ a.aT;
    a.cJ = a.aT ^ a.cJ;
    // E absorbs cJ, and the new E is then combined with cp, g, a and cx into many masks in the
    // lines that follow.
    a.E ^= a.cJ;
    a.cJ = a.E & (~a.cp);
    a.aT = a.E & a.cp;
    a.aT = a.g ^ a.aT;
    a.aC = a.E & a.bc;
    a.J = a.E & a.cp;
    a.J = a.bg ^ a.J;
    a.aS = a.a & (~a.E);
    a.L = a.E & (~a.cx);
    a.cl = a.E & a.V;
    a.cl = a.bc ^ a.cl;
    a.A = a.E & (~a.cp);
    a.A = a.bc ^ a.A;
    a.bF = a.E & (~a.g);
    a.bF = a.bg ^ a.bF;
    a.av = a.v ^ a.E;
    // aW is E | a, so be, which keeps aW outside a, equals the bits of E not in a.
    a.aW = a.E | a.a;
    a.be = a.aW & (~a.a);
    a.bW = a.cx | a.aW;
    a.B = a.aW & (~a.cx);
    a.bZ = a.E & a.a;
    // bU keeps the bits of a outside E & a, which equals a & ~E.
    a.bU = a.a & (~a.bZ);
    a.bf = a.bU & (~a.cx);
    a.bX = a.cx | a.bU;
    a.cA = a.bg ^ a.E;
    a.r = a.E & a.cp;
    a.bR = a.E ^ a.a;
    a.am = a.E & (~a.bc);
    a.am = a.cp ^ a.am;
    a.v = a.E & (~a.v);
    a.v = a.g ^ a.v;
    a.bV = a.E & a.V;
    a.bV = a.cp ^ a.bV;
    a.bT = a.E & (~a.a);
    a.bT = a.bT & (~a.cx);
    a.bm = a.E & a.bE;
    a.bm = a.bc ^ a.bm;
    a.bY = a.E & a.cp;
    a.bY = a.bc ^ a.bY;
    a.bc = a.h & (~a.cM);
    a.bc = a.aE ^ a.bc;
    a.an = a.bc ^ a.an;
    a.cz = a.an ^ a.cz;
    // cL absorbs cz, and the updated cL then gates most of the values built from E before they are
    // folded into ck, by, cm and cE.
    a.cL ^= a.cz;
    a.cz = a.cL & (~a.cp);
    a.cz = a.aT ^ a.cz;
    a.bV = a.bV & (~a.cL);
    a.bV = a.cA ^ a.bV;
    a.cA = a.aC & (~a.cL);
    a.cA = a.g ^ a.cA;
    a.cA = a.cA & (~a.w);
    a.bm = a.bm & (~a.cL);
    a.bm = a.r ^ a.bm;
    a.bg = a.bg | a.cL;
    a.bg = a.J ^ a.bg;
    a.bg = a.bg & (~a.w);
    a.J = a.bY & (~a.cL);
    a.J = a.V ^ a.J;
    a.J = a.J & (~a.w);
    a.V = a.bE & (~a.cL);
    a.V = a.bY ^ a.V;
    a.V = a.V & (~a.w);
    a.V = a.bm ^ a.V;
    // Keeps bits of o where V is clear; J and bg below are gated by o in the same way.
    a.V = a.o & (~a.V);
    a.bm = a.cL & (~a.cp);
    a.bm = a.bE ^ a.bm;
    a.bE = a.cl & (~a.cL);
    a.bE = a.v ^ a.bE;
    a.J = a.bE ^ a.J;
    a.J = a.o & (~a.J);
    a.bE = a.cD & (~a.cL);
    a.v = a.cL | a.av;
    a.v = a.v & (~a.w);
    a.bF = a.bF | a.cL;
    a.bF = a.A ^ a.bF;
    a.bF = a.w | a.bF;
    a.bF = a.cz ^ a.bF;
    a.V = a.bF ^ a.V;
    a.ck ^= a.V;
    a.V = a.cL & a.cJ;
    a.V = a.V & (~a.w);
    a.V = a.bm ^ a.V;
    a.V = a.o & (~a.V);
    a.bm = a.am & (~a.cL);
    a.bm = a.aT ^ a.bm;
    a.v = a.bm ^ a.v;
    a.J = a.v ^ a.J;
    a.by ^= a.J;
    a.aC = a.cL & (~a.aC);
    a.aC = a.am ^ a.aC;
    a.cA = a.aC ^ a.cA;
    a.av = a.cL & (~a.av);
    a.av = a.aT ^ a.av;
    a.bg = a.av ^ a.bg;
    a.bg = a.o & (~a.bg);
    a.bg = a.cA ^ a.bg;
    a.cm ^= a.bg;
    a.cJ = a.cL & a.cJ;
    a.cJ = a.cl ^ a.cJ;
    a.cJ = a.w | a.cJ;
    a.cJ = a.bV ^ a.cJ;
    a.V = a.cJ ^ a.V;
    // cE absorbs V, and the masks below derive from ca and cE; cA ends up as cE & ~(cE & ~ca),
    // which equals cE & ca, the same value av gets next.
    a.cE ^= a.V;
    a.V = a.ca | a.cE;
    a.cJ = a.ca ^ a.cE;
    a.bV = a.ca & (~a.cE);
    a.cl = a.bV | a.cE;
    a.bg = a.cE & (~a.ca);
    a.cA = a.cE & (~a.bg);
    a.av = a.cE & a.ca;
    a.O = a.ci ^ a.O;
    a.aF = a.O ^ a.aF;
    a.aF = a.aI & (~a.aF);
    a.aF = a.al ^ a.aF;
    a.at = a.aF ^ a.at;
    // n absorbs at, and the updated n is combined with aX, aN, z and f in the lines that follow.
    a.n ^= a.at;
    a.at = a.n & (~a.aX);
    // aF and at both get at & ~aN; at is overwritten with its own masked value so that both names
    // start equal.
    a.aF = a.at & (~a.aN);
    a.at = a.at & (~a.aN);
    a.al = a.aX | a.n;
    a.O = a.aN | a.al;
    a.O = a.al ^ a.O;
    a.Z = a.O ^ a.Z;
    a.Z = a.f | a.Z;
    a.O = a.al & (~a.aX);
    a.O = a.aN | a.O;
    a.at = a.al ^ a.at;
    a.at = a.z & (~a.at);
    a.at = a.aX ^ a.at;
    a.bB = a.at ^ a.bB;
    a.bB = a.az | a.bB;
    a.at = a.aX & (~a.n);
    a.aq = a.at ^ a.aq;
    a.aq = a.z & a.aq;
    a.Z = a.aq ^ a.Z;
    a.Z = a.Z & (~a.az);
    a.aq = a.at & (~a.aN);
    a.aq = a.aq & (~a.z);
    a.aq = a.f | a.aq;
    a.at = a.at & (~a.aN);
    a.at = a.al ^ a.at;
    a.as = a.at ^ a.as;
    a.as = a.f | a.as;
    a.at = a.n ^ a.aX;
    a.ci = a.aN | a.at;
    a.ci = a.al ^ a.ci;
    a.aT = a.z & (~a.ci);
    a.aF = a.at ^ a.aF;
    a.aF = a.z | a.aF;
    a.aC = a.n & a.aX;
    a.P = a.aC ^ a.P;
    a.P = a.f | a.P;
    a.am = a.aC & (~a.aN);
    a.am = a.al ^ a.am;
    a.am = a.f | a.am;
    a.J = a.aN | a.aC;
    a.J = a.aC ^ a.J;
    a.bC = a.J ^ a.bC;
    a.bC = a.f | a.bC;
    a.J = a.aC & a.z;
    a.v = a.aN | a.aC;
    a.v = a.at ^ a.v;
    a.J = a.v ^ a.J;
    a.aq = a.J ^ a.aq;
    a.J = a.aX & (~a.aC);
    a.v = a.aN | a.J;
    a.v = a.z & (~a.v);
    a.bm = a.aN | a.J;
    a.bm = a.al ^ a.bm;
    a.v = a.bm ^ a.v;
    a.am = a.v ^ a.am;
    a.am = a.am & (~a.az);
    a.O = a.J ^ a.O;
    a.bv ^= a.O;
    a.P = a.bv ^ a.P;
    a.bB = a.P ^ a.bB;
    // cF absorbs bB, and the new cF is then the mask for the run that updates b, t and x.
    a.cF ^= a.bB;
    a.bB = a.be ^ a.cF;
    a.P = a.cx | a.bB;
    a.bv = a.bB & a.cx;
    a.bv = a.bB ^ a.bv;
    a.bv = a.cp & (~a.bv);
    a.bB = a.cF & (~a.bZ);
    a.bB = a.aW ^ a.bB;
    a.L = a.bB ^ a.L;
    a.L = a.cp & (~a.L);
    a.J = a.cF & a.bR;
    a.J = a.aW ^ a.J;
    a.J = a.cx | a.J;
    a.v = a.cF & (~a.aW);
    a.v = a.aS ^ a.v;
    a.P = a.v ^ a.P;
    a.P = a.cp & (~a.P);
    a.v = a.cF & a.E;
    a.J = a.v ^ a.J;
    a.P = a.J ^ a.P;
    a.P = a.i & a.P;
    a.J = a.cF & (~a.bZ);
    a.J = a.aS ^ a.J;
    a.bT = a.J ^ a.bT;
    a.L = a.bT ^ a.L;
    a.L = a.i & a.L;
    a.bT = a.cF & a.E;
    a.bT = a.a ^ a.bT;
    a.bf = a.bT ^ a.bf;
    a.bf = a.cp & a.bf;
    a.bT = a.cF & (~a.aW);
    a.bT = a.be ^ a.bT;
    a.bf = a.bT ^ a.bf;
    a.bf = a.i & (~a.bf);
    a.bR = a.cF & (~a.bR);
    a.bR = a.bZ ^ a.bR;
    a.B = a.bR ^ a.B;
    a.bR = a.cF & a.aW;
    a.bR = a.bU ^ a.bR;
    a.bX = a.bR ^ a.bX;
    a.bX = a.cp & a.bX;
    a.aa = a.bR ^ a.aa;
    a.Y = a.aa ^ a.Y;
    a.bf = a.Y ^ a.bf;
    a.bf = a.bf ^ a.aN;
    a.Y = a.cF & a.E;
    a.Y = a.E ^ a.Y;
    a.Y = a.Y & a.cx;
    a.Y = a.cp & (~a.Y);
    a.Y = a.B ^ a.Y;
    a.B = a.cF & (~a.aW);
    a.B = a.aW ^ a.B;
    a.bW = a.B ^ a.bW;
    a.bW = a.cp & a.bW;
    a.bW = a.i & (~a.bW);
    a.bW = a.Y ^ a.bW;
    // b absorbs bW; the three slots that follow all start as b & ~by and are later changed along
    // different paths.
    a.b ^= a.bW;
    a.bW = a.b & (~a.by);
    a.Y = a.b & (~a.by);
    a.B = a.b & (~a.by);
    a.aW = a.by | a.b;
    a.aW = a.b ^ a.aW;
    a.aa = a.by | a.b;
    a.bR = a.cF & (~a.E);
    a.bR = a.be ^ a.bR;
    a.be = a.bR ^ a.cx;
    a.bX = a.be ^ a.bX;
    a.L = a.bX ^ a.L;
    // t absorbs L; bZ is then cm & ~(cm & ~t), which equals cm & t and so matches bX.
    a.t ^= a.L;
    a.L = a.cm | a.t;
    a.bX = a.t & a.cm;
    a.be = a.t ^ a.cm;
    a.bU = a.cm & (~a.t);
    a.bZ = a.cm & (~a.bU);
    a.bT = a.t & (~a.cm);
    a.J = a.cm | a.bT;
    a.bR = a.cx | a.bR;
    a.bR = a.bB ^ a.bR;
    a.bv = a.bR ^ a.bv;
    a.P = a.bv ^ a.P;
    // x is updated here, so the earlier masks that read x during the h run used its old value.
    a.x ^= a.P;
    a.O = a.z | a.O;
    a.O = a.ci ^ a.O;
    a.O = a.O & (~a.f);
    a.aC = a.z | a.aC;
    a.bC = a.aC ^ a.bC;
    a.bC = a.az | a.bC;
    a.bC = a.aq ^ a.bC;
    // aI absorbs bC, and the new aI is combined with aZ, ct, bA and k over the next stretch.
    a.aI ^= a.bC;
    a.bC = a.aI & (~a.aZ);
    a.aq = a.bC & (~a.ct);
    a.aq = a.aI ^ a.aq;
    a.aC = a.bA | a.aq;
    a.aC = a.aI ^ a.aC;
    a.aC = a.k | a.aC;
    // z and ci both start as bC & ~bA and are then changed along different paths.
    a.z = a.bC & (~a.bA);
    a.ci = a.bC & (~a.bA);
    a.bx = a.aI & (~a.bx);
    a.bx = a.cj ^ a.bx;
    a.cj = a.aU & a.bx;
    a.P = a.aI | a.K;
    a.P = a.P & (~a.aU);
    a.P = a.bx ^ a.P;
    a.bx = a.aZ & (~a.aI);
    a.bv = a.bx & (~a.ct);
    a.bR = a.bv & (~a.bA);
    a.bv = a.bA | a.bv;
    a.aV = a.aI | a.aV;
    a.aV = a.H ^ a.aV;
    a.cj = a.aV ^ a.cj;
    a.aV = a.aZ | a.aI;
    a.bB = a.ct | a.aV;
    a.aS = a.bA | a.aV;
    a.aS = a.aV ^ a.aS;
    a.v = a.aV & (~a.ct);
    a.v = a.aZ ^ a.v;
    a.ci = a.v ^ a.ci;
    a.ci = a.k | a.ci;
    a.v = a.aV & (~a.ct);
    a.bm = a.aV & (~a.ct);
    a.al = a.aV & (~a.aI);
    a.bF = a.ct | a.al;
    a.bF = a.bC ^ a.bF;
    a.cz = a.aV & (~a.ct);
    a.cz = a.bA | a.cz;
    a.bH = a.aI & a.bH;
    a.bH = a.aU & (~a.bH);
    a.A = a.aZ & a.aI;
    a.bY = a.A & (~a.ct);
    a.bY = a.aI ^ a.bY;
    a.r = a.bA | a.bY;
    a.bY = a.bY & a.bA;
    a.bY = a.aI ^ a.bY;
    a.bY = a.k | a.bY;
    a.an = a.aI & (~a.A);
    a.bc = a.ct | a.an;
    a.bc = a.aV ^ a.bc;
    a.bv = a.bc ^ a.bv;
    a.aC = a.bv ^ a.aC;
    a.bm = a.an ^ a.bm;
    a.Q = a.bm ^ a.Q;
    a.Q = a.Q & (~a.k);
    a.Q = a.aS ^ a.Q;
    a.Q = a.aD & (~a.Q);
    a.bR = a.A ^ a.bR;
    a.aS = a.A & (~a.ct);
    a.aS = a.bx ^ a.aS;
    a.bx = a.ct | a.aI;
    a.bx = a.aV ^ a.bx;
    a.bx = a.bA & (~a.bx);
    a.bx = a.aI ^ a.bx;
    a.bx = a.bx & (~a.k);
    a.co = a.co & (~a.aI);
    a.R = a.aI & a.R;
    a.R = a.ap ^ a.R;
    a.R = a.aU & a.R;
    a.R = a.bP ^ a.R;
    a.R = a.bA | a.R;
    a.R = a.cj ^ a.R;
    // l is folded a second time, so masks built from l after this point differ from those built
    // before.
    a.l ^= a.R;
    a.R = a.l & (~a.bZ);
    a.R = a.t ^ a.R;
    a.R = a.aP | a.R;
    a.cj = a.l & (~a.bT);
    a.bP = a.aZ ^ a.aI;
    a.ap = a.bP & (~a.ct);
    a.ap = a.A ^ a.ap;
    a.r = a.ap ^ a.r;
    a.bY = a.r ^ a.bY;
    a.bB = a.bP ^ a.bB;
    a.cz = a.bB ^ a.cz;
    a.ci = a.cz ^ a.ci;
    a.Q = a.ci ^ a.Q;
    // cw absorbs Q, and the updated cw is then combined with ca, cE, bg and cJ into many masks.
    a.cw ^= a.Q;
    a.Q = a.cw & a.ca;
    a.Q = a.ca ^ a.Q;
    a.ci = a.V ^ a.cw;
    a.cz = a.cw & a.ca;
    a.cz = a.cE ^ a.cz;
    a.bB = a.cw & a.bg;
    a.r = a.cw & (~a.ca);
    a.r = a.ca ^ a.r;
    a.ap = a.cw & a.cE;
    a.ap = a.bg ^ a.ap;
    a.A = a.cw & a.bV;
    a.A = a.cl ^ a.A;
    a.cl = a.cw & a.cl;
    a.cl = a.av ^ a.cl;
    a.aV = a.cw & (~a.cJ);
    a.aV = a.bg ^ a.aV;
    a.bm = a.cw & (~a.ca);
    a.bm = a.cE ^ a.bm;
    a.an = a.cw & (~a.ca);
    a.an = a.bV ^ a.an;
    a.bv = a.cw & a.cJ;
    a.bv = a.cJ ^ a.bv;
    a.bc = a.cw & (~a.V);
    a.bc = a.av ^ a.bc;
    a.av = a.cw & a.ca;
    a.av = a.bV ^ a.av;
    a.bV = a.bP & (~a.ct);
    a.bV = a.bC ^ a.bV;
    a.z = a.bV ^ a.z;
    a.z = a.z & (~a.k);
    a.z = a.aD & (~a.z);
    a.bV = a.bA | a.bP;
    a.bV = a.aq ^ a.bV;
    a.bV = a.bV & (~a.k);
    a.bV = a.bR ^ a.bV;
    a.bV = a.aD & a.bV;
    a.bV = a.aC ^ a.bV;
    // aw is folded with bV and not read again afterwards.
    a.aw ^= a.bV;
    a.v = a.bP ^ a.v;
    a.v = a.bA | a.v;
    a.v = a.bF ^ a.v;
    a.bx = a.v ^ a.bx;
    a.z = a.bx ^ a.z;
    // f changes here, so earlier steps that ORed in f, such as Z, as, P and bC, used its old
    // value.
    a.f ^= a.z;
    a.bL = a.bL & (~a.aI);
    a.ak = a.aI & a.ak;
    a.ak = a.aU & a.ak;
    a.aK = a.aI & (~a.aK);
    a.aK = a.bQ ^ a.aK;
    a.aK = a.aU & a.aK;
    a.aK = a.co ^ a.aK;
    a.aK = a.bA | a.aK;
    a.bM = a.aI & a.bM;
    a.bM = a.ao ^ a.bM;
    a.bM = a.aU & a.bM;
    a.bM = a.bL ^ a.bM;
    a.bM = a.bA | a.bM;
    a.bM = a.P ^ a.bM;
    // h is folded a second time with bM, after all the reads of h above.
    a.h ^= a.bM;
    a.bM = a.bA | a.aI;
    a.bM = a.aS ^ a.bM;
    a.bM = a.k | a.bM;
    a.bN = a.aI & (~a.bN);
    a.bN = a.D ^ a.bN;
    a.D = a.ct | a.aI;
    a.D = a.bA | a.D;
    a.D = a.al ^ a.D;
    a.bM = a.D ^ a.bM;
    a.bM = a.aD & (~a.bM);
    a.bM = a.bY ^ a.bM;
    // T absorbs bM; the following lines combine T with b and by into many masks.
    a.T ^= a.bM;
    a.bM = a.b | a.T;
    a.bY = a.by | a.bM;
    a.bM = a.by | a.bM;
    a.bM = a.T ^ a.bM;
    a.D = a.T ^ a.b;
    a.al = a.by | a.D;
    a.aS = a.D & (~a.by);
    a.P = a.D ^ a.by;
    a.bL = a.b & (~a.T);
    a.ao = a.b & (~a.bL);
    a.ao = a.by | a.ao;
    a.ao = a.bL ^ a.ao;
    a.bW = a.bL ^ a.bW;
    a.aS = a.bL ^ a.aS;
    a.co = a.T & a.b;
    a.co = a.co ^ a.by;
    a.bQ = a.T & (~a.b);
    a.z = a.b | a.bQ;
    a.al = a.z ^ a.al;
    a.z = a.z & (~a.by);
    a.z = a.T ^ a.z;
    a.bx = a.by | a.bQ;
    a.bx = a.D ^ a.bx;
    a.D = a.bQ & (~a.by);
    a.B = a.bQ ^ a.B;
    a.bK = a.aI & (~a.bK);
    a.bK = a.bt ^ a.bK;
    a.bK = a.aU & (~a.bK);
    a.bK = a.bN ^ a.bK;
    a.aK = a.bK ^ a.aK;
    // cG absorbs aK, and the new cG then feeds the masks built with b, by and ad.
    a.cG ^= a.aK;
    a.bM = a.bM & (~a.cG);
    a.bM = a.P ^ a.bM;
    a.aK = a.aW & a.cG;
    a.aK = a.aa ^ a.aK;
    a.aK = a.ad & (~a.aK);
    a.z = a.cG | a.z;
    a.Y = a.cG & (~a.Y);
    a.Y = a.al ^ a.Y;
    a.aW = a.aW & a.cG;
    a.aW = a.bY ^ a.aW;
    a.aK = a.aW ^ a.aK;
    a.aW = a.bL & (~a.cG);
    a.aW = a.bL ^ a.aW;
    a.aW = a.ad & (~a.aW);
    a.aW = a.Y ^ a.aW;
    a.bx = a.cG & (~a.bx);
    a.bx = a.P ^ a.bx;
    a.aa = a.cG & (~a.aa);
    a.aa = a.aS ^ a.aa;
    a.aa = a.ad & (~a.aa);
    a.aa = a.z ^ a.aa;
    a.bL = a.cG & (~a.bL);
    a.bL = a.T ^ a.bL;
    a.bL = a.ad & (~a.bL);
    a.bL = a.bM ^ a.bL;
    a.ao = a.ao ^ a.cG;
    a.bM = a.cG & (~a.co);
    a.bM = a.T ^ a.bM;
    a.bM = a.bM & a.ad;
    a.bM = a.ao ^ a.bM;
    a.co = a.cG | a.co;
    a.co = a.P ^ a.co;
    a.co = a.ad & (~a.co);
    a.P = a.b | a.cG;
    a.B = a.B & a.cG;
    a.B = a.bW ^ a.B;
    a.B = a.ad & (~a.B);
    a.B = a.bx ^ a.B;
    a.bx = a.cG & (~a.b);
    a.D = a.D & a.cG;
    a.D = a.b ^ a.D;
    a.co = a.D ^ a.co;
    a.D = a.cG & (~a.b);
    a.bO = a.aI & a.bO;
    a.bO = a.bb ^ a.bO;
    a.ak = a.bO ^ a.ak;
    a.ak = a.ak & (~a.bA);
    a.H = a.aI & (~a.H);
    a.H = a.bG ^ a.H;
    a.bH = a.H ^ a.bH;
    a.ak = a.bH ^ a.ak;
    // ak is folded with n after it has been masked by bA and combined with bH.
    a.ak ^= a.n;
    a.aN = a.n & (~a.aN);
    a.aN = a.at ^ a.aN;
    a.aF = a.aN ^ a.aF;
    a.O = a.aF ^ a.O;
    a.am = a.O ^ a.am;
    // aG absorbs am, and the next lines build masks from aG, cr, aZ, G and ag.
    a.aG ^= a.am;
    a.am = a.cr & (~a.aG);
    a.O = a.aZ & a.am;
    a.aF = a.aG & a.cr;
    a.at = a.aZ & a.aF;
    a.at = a.am ^ a.at;
    a.at = a.G | a.at;
    a.am = a.cr | a.aG;
    a.am = a.aZ & (~a.am);
    a.am = a.am & a.G;
    a.am = a.ar ^ a.am;
    a.ar = a.aG & (~a.cr);
    a.n = a.aZ & a.ar;
    a.n = a.ar ^ a.n;
    a.n = a.n & a.G;
    a.O = a.ar ^ a.O;
    a.bH = a.G | a.O;
    a.O = a.O & a.G;
    a.ar = a.cr | a.ar;
    a.H = a.aZ & a.ar;
    a.H = a.aF ^ a.H;
    a.O = a.H ^ a.O;
    a.ar = a.ar ^ a.aZ;
    a.ar = a.G & a.ar;
    a.ar = a.bh ^ a.ar;
    a.ar = a.ag & (~a.ar);
    a.bh = a.aG & (~a.G);
    a.bh = a.bn ^ a.bh;
    a.bh = a.ag & (~a.bh);
    a.bh = a.O ^ a.bh;
    a.bh = a.bh & (~a.aD);
    a.O = a.aG ^ a.cr;
    a.bj = a.O ^ a.bj;
    a.bj = a.ag & a.bj;
    a.bj = a.am ^ a.bj;
    a.am = a.aZ & (~a.O);
    a.am = a.cr ^ a.am;
    a.bn = a.G | a.am;
    a.am = a.G | a.am;
    a.H = a.aZ & (~a.O);
    a.H = a.aG ^ a.H;
    a.am = a.H ^ a.am;
    a.am = a.ag & (~a.am);
    a.am = a.bH ^ a.am;
    a.am = a.am & (~a.aD);
    a.bH = a.aZ & (~a.O);
    a.bH = a.G | a.bH;
    a.aF = a.aZ & (~a.aG);
    a.aF = a.O ^ a.aF;
    a.aF ^= a.G;
    a.bd = a.aG ^ a.bd;
    a.at = a.bd ^ a.at;
    a.cB = a.at ^ a.cB;
    a.am = a.cB ^ a.am;
    // cM absorbs am, and cz is then narrowed to bits where the new cM is clear.
    a.cM ^= a.am;
    a.cz = a.cz & (~a.cM);
    a.am = a.ag & a.bd;
    a.am = a.aF ^ a.am;
    a.bh = a.am ^ a.bh;
    // j absorbs bh, and the following lines combine j with cG and b.
    a.j ^= a.bh;
    a.bh = a.j ^ a.cG;
    a.am = a.b | a.j;
    a.am = a.bh ^ a.am;
    a.aF = a.j & (~a.cG);
    a.cB = a.aF & (~a.b);
    a.at = a.aF & (~a.b);
    a.bG = a.cG | a.aF;
    a.bO = a.bG & (~a.b);
    a.bb = a.bG & (~a.b);
    a.bb = a.cG ^ a.bb;
    a.D = a.aF ^ a.D;
    a.bW = a.aF & (~a.b);
    a.bW = a.cG ^ a.bW;
    a.ao = a.j | a.cG;
    a.P = a.ao ^ a.P;
    a.ao = a.j & (~a.b);
    a.z = a.cG & (~a.j);
    a.at = a.z ^ a.at;
    a.aS = a.cG & (~a.z);
    a.bO = a.aS ^ a.bO;
    a.Y = a.b | a.aS;
    a.Y = a.z ^ a.Y;
    a.bY = a.z & (~a.b);
    a.bY = a.bG ^ a.bY;
    a.bG = a.z ^ a.b;
    a.al = a.j & (~a.b);
    a.al = a.j ^ a.al;
    a.bK = a.j & a.cG;
    a.bK = a.bK & (~a.b);
    a.bK = a.aS ^ a.bK;
    a.bn = a.bd ^ a.bn;
    a.bn = a.ag & a.bn;
    a.bH = a.bd ^ a.bH;
    a.bn = a.bH ^ a.bn;
    a.bn = a.bn | a.aD;
    a.bn = a.bj ^ a.bn;
    // cu is folded with bn and not read again afterwards.
    a.cu ^= a.bn;
    a.bn = a.aZ & a.aG;
    a.bn = a.O ^ a.bn;
    a.O = a.G & a.bn;
    a.O = a.bd ^ a.O;
    a.ar = a.O ^ a.ar;
    a.bn = a.G & (~a.bn);
    a.bn = a.H ^ a.bn;
    a.bn = a.ag & a.bn;
    a.bn = a.n ^ a.bn;
    a.bn = a.aD | a.bn;
    a.bn = a.ar ^ a.bn;
    // cI absorbs bn, and the final stretch combines cI with cm, t, l and aP.
    a.cI ^= a.bn;
    a.bn = a.cI & a.cm;
    a.bn = a.cm ^ a.bn;
    a.bn = a.l & (~a.bn);
    a.ar = a.cI & a.bT;
    a.ar = a.cm ^ a.ar;
    a.n = a.l & (~a.ar);
    a.ar = a.l & (~a.ar);
    a.H = a.cm ^ a.cI;
    a.H = a.l & (~a.H);
    a.O = a.cI & a.be;
    a.O = a.be ^ a.O;
    a.bd = a.l & (~a.cI);
    a.bj = a.cI & a.cm;
    a.bj = a.bZ ^ a.bj;
    a.bj = a.l & (~a.bj);
    a.bH = a.cI & (~a.bT);
    a.bH = a.bU ^ a.bH;
    a.bd = a.bH ^ a.bd;
    a.bn = a.bH ^ a.bn;
    a.bn = a.bn & (~a.aP);
    a.bH = a.cI & (~a.cm);
    a.bH = a.bU ^ a.bH;
    a.bH = a.l & a.bH;
    a.aS = a.cI & a.bU;
    a.aS = a.bU ^ a.aS;
    a.bN = a.cI & (~a.bU);
    a.bN = a.t ^ a.bN;
    a.H = a.bN ^ a.H;
    a.H = a.H & (~a.aP);
    // L keeps the bits of cI outside L, then drops the bits of l before aP is ORed in.
    a.L = a.cI & (~a.L);
    a.L = a.L & (~a.l);
    a.L = a.aP | a.L;
    a.L = a.bd ^ a.L;
    a.bd = a.cI & a.t;
    a.bd = a.bZ ^ a.bd;
    a.bd = a.l & (~a.bd);
    a.bN = a.cI & a.cm;
    a.bN = a.l & (~a.bN);
    a.bN = a.O ^ a.bN;
    a.bN = a.bN & (~a.aP);
    a.bQ = a.cI & (~a.bU);
    a.bQ = a.cm ^ a.bQ;
    a.cj = a.bQ ^ a.cj;
    // R is the last field folded; its value is built from cj, which was first set from l and bT
    // and then XORed with bQ.
    a.R = a.cj ^ a.R;
  }
}
