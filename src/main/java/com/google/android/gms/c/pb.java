/*
 * Applies one fixed round of bitwise logic to the fields of a shared on object, so each call moves
 * that object's state forward. The class keeps only a reference to the object it was built with,
 * and everything it computes is read from and written back to that object's fields. Only AND, OR,
 * XOR and NOT appear, so each bit of a result depends only on the same bit of its inputs: there
 * are no carries, shifts or overflow. Many fields act both as lasting state, folded in with XOR,
 * and as scratch slots that are overwritten several times. The order of the statements is
 * therefore part of the result.
 */
package com.google.android.gms.c;

// Updates the shared state's fields in place with a fixed sequence of bitwise operations.
final class pb implements op {
  /**
   * The one shared object this class works on. Only the constructor assigns it, and every
   * statement of a(...) reads or writes its fields.
   */
  private on a;

  /**
   * Keeps the given object by reference, so values set on it before a call feed the update, and
   * the update's results are visible to any other holder of the same object. If null is passed,
   * the first field read in a(...) throws NullPointerException.
   */
  pb(on cipherState) {
    a = cipherState;
  }

  /**
   * Runs the whole update once from top to bottom, with no branches or loops, so every call does
   * the same work. Fields read before they are written in this body, such as s, c, cw and co at
   * the start, take whatever the shared object held before the call. Two calls differ from one
   * call because fields updated as x = t ^ x fold in their old value.
   */
  @Override
  public final void a(byte[] input, byte[] output) {
    // These masks of s and c are taken before k is recomputed, and they are combined with the new
    // k further down. Example with c = 1100 and s = 1010 in binary: aC = 1000, ai = 0100, L = 1100
    // & 1011 = 1000, Z = 1110.
    a.aC = a.s & a.c;
    a.ai = a.c & ~a.s;
    // This works out to c & s, the same bits as aC. The example above gives 1000 for both.
    a.L = a.c & ~a.ai;
    a.Z = a.s | a.c;
    // as is folded with the cw value left by the previous call. cw is refreshed only much later in
    // this body, so moving this line below that update would change the result.
    a.as = a.as ^ a.cw;
    a.ak = a.as ^ a.ak;
    a.S = a.ak ^ a.S;
    a.S = a.S & ~a.co;
    a.S = a.I ^ a.S;
    // The first accumulating update: u keeps its earlier bits and flips those set in the freshly
    // built S.
    a.u = a.S ^ a.u;
    a.ae = a.as ^ a.ae;
    a.ba = a.ae ^ a.ba;
    a.R = a.ba ^ a.R;
    a.cL = a.R ^ a.cL;
    // R is started here and is finished by an XOR with Y after o has been updated further down.
    a.R = a.cL & ~a.w;
    // V's previous contents are read here before V is reused as a scratch slot. Each later
    // assignment to V discards the earlier meaning, so a read of V sees the nearest assignment
    // above it.
    a.V = a.cv & ~a.V;
    a.V = a.aj ^ a.V;
    a.aj = a.bd & ~a.cv;
    a.aj = a.Y ^ a.aj;
    a.aj = a.g & a.aj;
    a.aT = a.cv & ~a.aT;
    a.aT = a.aY ^ a.aT;
    a.Y = a.cv & a.Y;
    a.Y = a.U ^ a.Y;
    a.Y = a.g & a.Y;
    a.aU = a.cv & a.aU;
    a.aU = a.aa ^ a.aU;
    a.Y = a.aU ^ a.Y;
    // The OR and the AND with C both read the same Y, so the OR has to come first. Swapping them
    // would make aU use C & Y instead of the earlier Y.
    a.aU = a.C | a.Y;
    a.Y = a.C & a.Y;
    a.bf = a.cv & ~a.bf;
    a.bf = a.be ^ a.bf;
    a.aj = a.bf ^ a.aj;
    a.bf = a.cv & ~a.bb;
    a.bf = a.aS ^ a.bf;
    a.bf = a.g & ~a.bf;
    a.bf = a.V ^ a.bf;
    a.V = a.bf & ~a.C;
    a.V = a.aj ^ a.V;
    // v absorbs a value built from cv, g and C, and the block after it branches on v, co, n, cK
    // and D.
    a.v = a.V ^ a.v;
    a.V = a.v ^ a.co;
    a.af = a.V ^ a.af;
    a.V = a.v | a.co;
    a.aS = a.n & ~a.V;
    a.aS = a.cK & ~a.aS;
    a.aS = a.N ^ a.aS;
    a.be = a.v ^ a.n;
    a.aa = a.co & ~a.v;
    a.U = a.aa & ~a.cK;
    a.U = a.D & a.U;
    a.P = a.aa ^ a.P;
    a.aY = a.n & a.aa;
    a.ba = a.n & ~a.aa;
    a.aK = a.ba ^ a.aK;
    a.aK = a.D & ~a.aK;
    a.aK = a.aS ^ a.aK;
    // Both lines compute n & aa from the old aa, so aS and the new aa hold the same bits. The aS
    // copy is then developed separately below.
    a.aS = a.n & a.aa;
    a.aa = a.n & a.aa;
    a.ba = a.v & a.co;
    a.aS = a.ba ^ a.aS;
    a.aS = a.aS & ~a.cK;
    a.ae = a.n & a.ba;
    a.ae = a.V ^ a.ae;
    a.ae = a.cK | a.ae;
    a.ae = a.N ^ a.ae;
    a.ba = a.n & a.ba;
    a.ba = a.v ^ a.ba;
    a.ba = a.cK | a.ba;
    a.ba = a.aZ ^ a.ba;
    a.ba = a.D & ~a.ba;
    a.az = a.v ^ a.az;
    a.aZ = a.az & ~a.cK;
    a.aZ = a.D & a.aZ;
    a.N = a.az & ~a.cK;
    a.V = a.v & ~a.co;
    a.as = a.co | a.V;
    a.aY = a.as ^ a.aY;
    a.N = a.aY ^ a.N;
    a.N = a.D & a.N;
    a.N = a.ae ^ a.N;
    a.ae = a.as & ~a.cK;
    a.ae = a.be ^ a.ae;
    a.ba = a.ae ^ a.ba;
    a.W = a.as ^ a.W;
    a.W = a.D & ~a.W;
    a.W = a.P ^ a.W;
    a.W = a.f & ~a.W;
    a.as = a.n & a.as;
    a.as = a.cK & a.as;
    a.as = a.be ^ a.as;
    a.U = a.as ^ a.U;
    a.U = a.f & a.U;
    a.U = a.aK ^ a.U;
    // cn takes its new value here. The masks after it pair cn with u and later with cL, so they
    // must stay below this line. Example with u = 0110 and cn = 0011: U = 0100, aK = 0111, as =
    // 0100, be = 0101, P = 0010, ae = 0001.
    a.cn = a.U ^ a.cn;
    a.U = a.u & ~a.cn;
    a.aK = a.cn | a.u;
    a.as = a.aK & ~a.cn;
    a.be = a.u ^ a.cn;
    a.P = a.u & a.cn;
    a.ae = a.cn & ~a.P;
    a.aY = a.cL & ~a.cn;
    a.S = a.cn | a.cL;
    a.I = a.cL & ~a.cn;
    a.ak = a.n & ~a.V;
    a.aS = a.ak ^ a.aS;
    a.al = a.aS ^ a.al;
    a.al = a.f & ~a.al;
    a.al = a.ba ^ a.al;
    a.cz = a.al ^ a.cz;
    a.aa = a.V ^ a.aa;
    a.aa = a.cK & a.aa;
    a.aa = a.az ^ a.aa;
    a.aZ = a.aa ^ a.aZ;
    a.aZ = a.f & ~a.aZ;
    a.aZ = a.N ^ a.aZ;
    a.cl = a.aZ ^ a.cl;
    // aZ and N start from the same value, cl & ~e, and then follow different paths. aa gets the
    // complementary half, cl & e.
    a.aZ = a.cl & ~a.e;
    a.N = a.cl & ~a.e;
    a.aa = a.cl & a.e;
    a.az = a.n & a.V;
    a.az = a.V ^ a.az;
    a.az = a.cK & a.az;
    a.az = a.D & ~a.az;
    a.az = a.af ^ a.az;
    a.W = a.az ^ a.W;
    a.cF = a.W ^ a.cF;
    a.bf = a.C & ~a.bf;
    a.bf = a.aj ^ a.bf;
    // F is updated here and is the pivot of the long block that follows, which combines it with h,
    // x, cM and ci.
    a.F = a.bf ^ a.F;
    a.bf = a.h & a.F;
    a.aj = a.x & ~a.F;
    a.W = a.h & a.aj;
    a.W = a.W & ~a.cM;
    // bc's old value carries in through the AND with ~F before it is replaced by an XOR with X.
    a.bc = a.bc & ~a.F;
    a.bc = a.X ^ a.bc;
    a.aN = a.aN & a.F;
    a.aN = a.X ^ a.aN;
    a.X = a.x ^ a.F;
    a.aw = a.X ^ a.aw;
    a.az = a.cM & ~a.aw;
    a.af = a.h & a.X;
    a.V = a.h & a.X;
    a.al = a.h & a.X;
    a.al = a.aj ^ a.al;
    a.al = a.al & a.cM;
    a.al = a.ap ^ a.al;
    a.al = a.ci & ~a.al;
    a.X = a.h & ~a.X;
    a.X = a.x ^ a.X;
    a.az = a.X ^ a.az;
    a.ap = a.h & ~a.F;
    a.ap = a.F ^ a.ap;
    a.ab = a.F & ~a.ab;
    a.ab = a.ac ^ a.ab;
    a.am = a.F & ~a.am;
    a.am = a.ag ^ a.am;
    a.am = a.ci & a.am;
    a.am = a.aN ^ a.am;
    // The shared object's field named a accumulates here. It is read later as a mask when bi, bl,
    // bt and ax are built.
    a.a = a.am ^ a.a;
    a.aB = a.aB & ~a.F;
    a.aB = a.ag ^ a.aB;
    a.aB = a.ci & a.aB;
    a.aB = a.bc ^ a.aB;
    // cJ is updated and then combined right away with ae and e into aB and bc, which are used much
    // later.
    a.cJ = a.aB ^ a.cJ;
    a.aB = a.cJ | a.ae;
    a.bc = a.cJ | a.e;
    a.ag = a.F | a.x;
    a.au = a.ag ^ a.au;
    a.ad = a.au ^ a.ad;
    a.W = a.au ^ a.W;
    a.W = a.ci & a.W;
    a.au = a.h & a.ag;
    a.au = a.aj ^ a.au;
    a.am = a.au & a.cM;
    a.af = a.ag ^ a.af;
    a.af = a.cM & ~a.af;
    a.af = a.X ^ a.af;
    a.af = a.ci & ~a.af;
    a.af = a.az ^ a.af;
    a.af = a.af & ~a.p;
    a.az = a.ag & ~a.F;
    a.aN = a.h & ~a.az;
    a.aN = a.cM & ~a.aN;
    a.ac = a.h & ~a.az;
    a.ac = a.aj ^ a.ac;
    a.ac = a.ac & ~a.cM;
    a.ac = a.au ^ a.ac;
    a.ac = a.ci & ~a.ac;
    a.O = a.az ^ a.O;
    a.O = a.cM | a.O;
    a.O = a.aw ^ a.O;
    a.aw = a.F & ~a.x;
    a.au = a.h & a.aw;
    a.aw = a.h & a.aw;
    a.aw = a.az ^ a.aw;
    a.aw = a.cM & ~a.aw;
    a.aw = a.X ^ a.aw;
    a.aw = a.ci & a.aw;
    a.aw = a.O ^ a.aw;
    a.af = a.aw ^ a.af;
    // C is folded with af. Earlier reads of C in this body saw its value from before the call, and
    // later reads see this one.
    a.C = a.af ^ a.C;
    a.aV = a.F & ~a.aV;
    a.aV = a.aA ^ a.aV;
    a.aV = a.ci & ~a.aV;
    a.aV = a.ab ^ a.aV;
    a.aV = a.aV ^ a.cv;
    a.M = a.M & a.F;
    a.M = a.J ^ a.M;
    a.M = a.ci & ~a.M;
    a.J = a.h & a.F;
    a.aH = a.F & ~a.aH;
    a.aH = a.aF ^ a.aH;
    a.M = a.aH ^ a.M;
    // k is refreshed here. The masks taken at the top from s and c are combined with it in the
    // lines that follow, which is why they had to be computed before this point.
    a.k = a.M ^ a.k;
    a.M = a.k | a.T;
    a.M = a.s ^ a.M;
    a.Z = a.k | a.Z;
    a.Z = a.aX ^ a.Z;
    a.aH = a.c & ~a.k;
    a.aH = a.aC ^ a.aH;
    a.aF = a.k | a.ai;
    a.aF = a.aX ^ a.aF;
    a.ab = a.aX & ~a.k;
    a.ab = a.L ^ a.ab;
    // L is read into ab just above before it is overwritten here. s ^ (k | s) equals k & ~s. For
    // example, k = 1100 and s = 1010 give k | s = 1110, then 0100.
    a.L = a.k | a.s;
    a.L = a.s ^ a.L;
    a.aA = a.T & ~a.k;
    a.af = a.aX ^ a.k;
    a.aw = a.s & ~a.k;
    a.aw = a.aC ^ a.aw;
    a.aC = a.ai & ~a.k;
    a.O = a.c & ~a.k;
    a.X = a.k | a.aX;
    a.az = a.s & ~a.k;
    a.az = a.s ^ a.az;
    // T is read into aA above and then overwritten here, so those two lines cannot change places.
    a.T = a.T & ~a.k;
    a.T = a.aX ^ a.T;
    a.aX = a.c & ~a.k;
    a.aX = a.s ^ a.aX;
    a.aj = a.s & ~a.k;
    a.ba = a.k | a.c;
    a.aS = a.x & a.F;
    a.ak = a.F & ~a.aS;
    a.aR = a.ak ^ a.aR;
    a.aR = a.cM & ~a.aR;
    a.aR = a.bf ^ a.aR;
    a.aR = a.ci & a.aR;
    a.au = a.ak ^ a.au;
    a.aN = a.au ^ a.aN;
    a.aN = a.ci & ~a.aN;
    a.au = a.aS & a.cM;
    a.au = a.V ^ a.au;
    a.au = a.ci & a.au;
    a.au = a.ad ^ a.au;
    a.au = a.p | a.au;
    a.J = a.aS ^ a.J;
    a.J = a.cM | a.J;
    a.ad = a.aS ^ a.h;
    a.J = a.ad ^ a.J;
    a.al = a.J ^ a.al;
    a.al = a.p | a.al;
    a.ad = a.ad ^ a.cM;
    a.W = a.ad ^ a.W;
    a.au = a.W ^ a.au;
    a.E = a.au ^ a.E;
    a.au = a.aS & ~a.cM;
    a.aS = a.h & a.aS;
    a.aS = a.ag ^ a.aS;
    a.au = a.aS ^ a.au;
    a.ac = a.au ^ a.ac;
    a.al = a.ac ^ a.al;
    a.ct = a.al ^ a.ct;
    a.am = a.aS ^ a.am;
    a.aN = a.am ^ a.aN;
    a.am = a.cM & ~a.F;
    a.am = a.ap ^ a.am;
    a.aR = a.am ^ a.aR;
    a.aR = a.aR & ~a.p;
    a.aR = a.aN ^ a.aR;
    // cr is updated. aR and am both start as cz | cr, and aN keeps the bits of cr that are not in
    // cz.
    a.cr = a.aR ^ a.cr;
    a.aR = a.cz | a.cr;
    a.aN = a.cr & ~a.cz;
    a.am = a.cz | a.cr;
    a.bd = a.cv & a.bd;
    a.bd = a.bb ^ a.bd;
    a.bd = a.g & ~a.bd;
    a.bd = a.aT ^ a.bd;
    a.Y = a.bd ^ a.Y;
    // d takes its new value. The block after it derives many masks from d, cs, z and ck, and
    // builds ap, ac, aT, ag and al in stages across it.
    a.d = a.Y ^ a.d;
    a.Y = a.d ^ a.cs;
    a.aT = a.z & a.Y;
    a.bb = a.Y | a.ck;
    a.cv = a.z & ~a.Y;
    a.cv = a.Y ^ a.cv;
    a.cv = a.cv & ~a.ck;
    a.ap = a.z & a.Y;
    a.ap = a.cs ^ a.ap;
    a.ap = a.ap & a.cI;
    a.Y = a.Y ^ a.z;
    a.aS = a.cs & ~a.d;
    a.al = a.z & a.aS;
    a.al = a.cs ^ a.al;
    a.al = a.ck | a.al;
    a.ac = a.z & a.aS;
    a.ac = a.ac & ~a.ck;
    a.aT = a.aS ^ a.aT;
    a.aT = a.aT & ~a.ck;
    a.aS = a.d & ~a.cs;
    a.au = a.z & a.aS;
    a.ag = a.ck & a.au;
    a.ag = a.au ^ a.ag;
    a.ag = a.cI & ~a.ag;
    a.ac = a.au ^ a.ac;
    a.ac = a.ac & a.cI;
    a.W = a.z & a.aS;
    a.aS = a.z & a.aS;
    a.ad = a.z & ~a.d;
    a.J = a.d | a.cs;
    a.V = a.z & a.J;
    a.al = a.V ^ a.al;
    a.V = a.z & ~a.J;
    a.ak = a.ck | a.V;
    a.ak = a.Y ^ a.ak;
    a.ac = a.ak ^ a.ac;
    a.ak = a.J & ~a.cs;
    a.W = a.ak ^ a.W;
    a.aT = a.W ^ a.aT;
    a.aT = a.cI & ~a.aT;
    a.aT = a.al ^ a.aT;
    a.ad = a.ak ^ a.ad;
    a.ad = a.ck & ~a.ad;
    // bj is gated by the new d and folded into cD, which is then paired with cL and cn to build
    // masks that later feed S and aY.
    a.bj = a.d & a.bj;
    a.bj = a.bh ^ a.bj;
    a.cD = a.bj ^ a.cD;
    a.bj = a.cD & ~a.cL;
    a.bh = a.bj & ~a.cn;
    a.bj = a.bj ^ a.cn;
    a.al = a.cL & a.cD;
    a.W = a.cD & ~a.al;
    a.aY = a.W ^ a.aY;
    a.W = a.al ^ a.cn;
    a.bf = a.al & ~a.cn;
    a.bf = a.al ^ a.bf;
    a.al = a.cn | a.cD;
    a.al = a.cL ^ a.al;
    a.aJ = a.cL & ~a.cD;
    a.bh = a.aJ ^ a.bh;
    a.aJ = a.cD & ~a.cn;
    a.aJ = a.cD ^ a.aJ;
    a.ay = a.cL ^ a.cD;
    a.aG = a.ay & ~a.cn;
    a.aE = a.cD | a.cL;
    a.S = a.aE ^ a.S;
    a.aI = a.aE & ~a.cn;
    a.aI = a.cD ^ a.aI;
    a.aG = a.aE ^ a.aG;
    a.aE = a.cn | a.cD;
    a.aW = a.cn | a.cD;
    a.aW = a.ay ^ a.aW;
    a.ay = a.z & ~a.d;
    a.ay = a.d ^ a.ay;
    a.ad = a.ay ^ a.ad;
    a.aD = a.ck & a.ay;
    a.aD = a.ay ^ a.aD;
    a.ay = a.ay | a.ck;
    a.ay = a.V ^ a.ay;
    a.ay = a.cI & ~a.ay;
    a.ay = a.ad ^ a.ay;
    a.ay = a.cA & a.ay;
    a.ay = a.aT ^ a.ay;
    // cH gets its new value, and am is widened right away by an OR with it.
    a.cH = a.ay ^ a.cH;
    a.am = a.cH | a.am;
    a.K = a.d & ~a.K;
    a.K = a.aQ ^ a.K;
    // cp is updated here. It is paired with cL, w and E at once, and with i once i has been
    // refreshed.
    a.cp = a.K ^ a.cp;
    a.K = a.cL & a.cp;
    a.aQ = a.K & ~a.w;
    a.aQ = a.K ^ a.aQ;
    a.K = a.E & a.cp;
    a.ay = a.w | a.cp;
    a.aT = a.w | a.cp;
    a.ad = a.cL & ~a.cp;
    a.ay = a.ad ^ a.ay;
    a.ad = a.cL & a.cp;
    a.V = a.cp & ~a.w;
    a.bg = a.z & ~a.d;
    a.ar = a.ck & ~a.bg;
    a.ar = a.d ^ a.ar;
    a.ar = a.cI & a.ar;
    a.ar = a.aD ^ a.ar;
    a.ar = a.cA & ~a.ar;
    a.bg = a.bg & ~a.ck;
    a.bg = a.au ^ a.bg;
    a.bg = a.cI & ~a.bg;
    a.bg = a.cv ^ a.bg;
    a.bg = a.cA & a.bg;
    a.bg = a.ac ^ a.bg;
    // i is updated. The block that follows builds many masks from i, cp and E, some gated by cF,
    // and reuses fields such as au and bl as scratch within it.
    a.i = a.bg ^ a.i;
    a.bg = a.y ^ a.i;
    a.ac = a.bg & ~a.G;
    a.cv = a.E & a.i;
    a.au = a.cp ^ a.i;
    a.aD = a.au ^ a.E;
    a.aq = a.E & ~a.au;
    a.aq = a.cp ^ a.aq;
    a.aL = a.i | a.y;
    a.bk = a.G | a.i;
    a.bi = a.i & ~a.cp;
    a.cv = a.bi ^ a.cv;
    a.at = a.E & a.bi;
    a.at = a.i ^ a.at;
    a.ax = a.E & ~a.bi;
    a.ax = a.cp ^ a.ax;
    a.ax = a.cF & a.ax;
    a.bl = a.i & ~a.bi;
    a.bm = a.cp & a.i;
    a.bm = a.E & a.bm;
    a.bn = a.cp & ~a.i;
    a.bo = a.E & ~a.bn;
    a.bo = a.au ^ a.bo;
    a.bp = a.E & ~a.bn;
    a.bq = a.i | a.bn;
    a.br = a.E & a.bq;
    a.bq = a.E & a.bq;
    a.bq = a.bi ^ a.bq;
    a.bq = a.cF & a.bq;
    a.bs = a.E & a.bn;
    a.bs = a.cF & ~a.bs;
    a.bt = a.E & a.bn;
    a.bt = a.bn ^ a.bt;
    a.bt = a.cF & ~a.bt;
    a.bu = a.E & ~a.bn;
    a.bu = a.bn ^ a.bu;
    a.bv = a.E & a.bn;
    a.bv = a.au ^ a.bv;
    // au is replaced here with bl ^ (E & bn). This reads bl's value from just after bi was set, so
    // it must stay above the next line, which overwrites bl.
    a.au = a.E & a.bn;
    a.au = a.bl ^ a.au;
    a.bl = a.E & a.i;
    a.bl = a.i ^ a.bl;
    a.bl = a.cF & a.bl;
    a.bw = a.cp | a.i;
    a.bp = a.bw ^ a.bp;
    a.bw = a.E & ~a.bw;
    a.bw = a.i ^ a.bw;
    a.Q = a.Q & a.d;
    a.Q = a.an ^ a.Q;
    // A is refreshed and then combined, in the next block, with e, cJ, cl and the masks derived
    // from k.
    a.A = a.Q ^ a.A;
    a.X = a.A | a.X;
    a.X = a.T ^ a.X;
    a.Q = a.A & ~a.e;
    a.an = a.Q & ~a.cJ;
    a.an = a.Q ^ a.an;
    a.bx = a.an | a.cl;
    a.Q = a.cJ | a.Q;
    a.Q = a.A ^ a.Q;
    a.Q = a.cl & ~a.Q;
    a.aj = a.A & ~a.aj;
    a.aj = a.M ^ a.aj;
    a.aj = a.cl & a.aj;
    a.L = a.A & ~a.L;
    a.L = a.T ^ a.L;
    a.aj = a.L ^ a.aj;
    a.M = a.A & ~a.s;
    a.M = a.aF ^ a.M;
    a.M = a.M ^ a.cl;
    a.by = a.ba & ~a.A;
    a.by = a.af ^ a.by;
    a.ba = a.A & a.ba;
    a.ba = a.aA ^ a.ba;
    a.aH = a.aH & a.A;
    a.aH = a.ai ^ a.aH;
    a.aH = a.cl | a.aH;
    a.aH = a.by ^ a.aH;
    a.af = a.A & a.af;
    a.af = a.aC ^ a.af;
    a.af = a.af & ~a.cl;
    a.aC = a.A | a.cl;
    a.aC = a.an ^ a.aC;
    a.aX = a.aX & a.A;
    a.aX = a.cl | a.aX;
    a.aX = a.ba ^ a.aX;
    a.aX = a.cH | a.aX;
    a.aX = a.aj ^ a.aX;
    // f folds in the result built from aX. f is then used as a mask when cC and cK are combined
    // further down.
    a.f = a.aX ^ a.f;
    a.aX = a.e & a.A;
    // aj, ba, by and an all start as aX & ~cJ and are then developed separately. aX is overwritten
    // later, so each copy must be taken here.
    a.aj = a.aX & ~a.cJ;
    a.ba = a.aX & ~a.cJ;
    a.by = a.aX & ~a.cJ;
    a.by = a.by & ~a.cl;
    a.by = a.an ^ a.by;
    a.an = a.aX & ~a.cJ;
    a.ai = a.A ^ a.e;
    a.aj = a.ai ^ a.aj;
    a.aj = a.cl & a.aj;
    a.bz = a.ai & ~a.cJ;
    a.bA = a.ai ^ a.cJ;
    a.Q = a.bA ^ a.Q;
    a.bA = a.az & a.A;
    a.bA = a.aA ^ a.bA;
    a.az = a.az & a.A;
    a.az = a.Z ^ a.az;
    a.az = a.az | a.cl;
    a.az = a.bA ^ a.az;
    a.az = a.az & ~a.cH;
    a.bA = a.e & ~a.A;
    a.Z = a.e & ~a.bA;
    a.bc = a.Z ^ a.bc;
    a.ba = a.Z ^ a.ba;
    a.aA = a.cl & ~a.ba;
    a.aZ = a.ba ^ a.aZ;
    a.ba = a.cJ | a.Z;
    a.ba = a.ai ^ a.ba;
    a.aj = a.ba ^ a.aj;
    a.ba = a.cJ | a.Z;
    a.ba = a.e ^ a.ba;
    a.ba = a.cl & ~a.ba;
    a.ba = a.bc ^ a.ba;
    a.Z = a.cJ | a.Z;
    a.Z = a.aX ^ a.Z;
    a.aa = a.Z ^ a.aa;
    a.aX = a.bA & ~a.cJ;
    a.aX = a.e ^ a.aX;
    a.bc = a.cl | a.aX;
    a.bc = a.e ^ a.bc;
    a.aX = a.cl & a.aX;
    a.bB = a.bA ^ a.cJ;
    a.N = a.bB ^ a.N;
    a.bB = a.cJ | a.bA;
    a.bB = a.ai ^ a.bB;
    a.ai = a.cl & a.bB;
    a.ai = a.ct | a.ai;
    a.aX = a.bB ^ a.aX;
    a.ab = a.A | a.ab;
    a.ab = a.aF ^ a.ab;
    a.ab = a.ab & ~a.cl;
    a.ab = a.L ^ a.ab;
    a.az = a.ab ^ a.az;
    // ci is folded with az. Reads of ci before this point, such as the gates in the F block, used
    // its previous value.
    a.ci = a.az ^ a.ci;
    a.az = a.cJ | a.A;
    a.az = a.bA ^ a.az;
    a.bA = a.A | a.e;
    a.an = a.bA ^ a.an;
    a.aA = a.an ^ a.aA;
    a.bx = a.bA ^ a.bx;
    a.bz = a.bA ^ a.bz;
    a.bz = a.cl & ~a.bz;
    a.bz = a.Z ^ a.bz;
    a.bA = a.cl & ~a.bA;
    a.bA = a.az ^ a.bA;
    a.O = a.O & a.A;
    a.af = a.O ^ a.af;
    a.af = a.cH | a.af;
    a.af = a.M ^ a.af;
    // cw is written back here, and the next call's first steps read this value when folding it
    // into as.
    a.cw = a.af ^ a.cw;
    a.aw = a.aw & ~a.A;
    a.aw = a.T ^ a.aw;
    a.aw = a.aw & ~a.cl;
    a.aw = a.X ^ a.aw;
    a.aw = a.aw & ~a.cH;
    a.aw = a.aH ^ a.aw;
    a.aw = a.aw ^ a.cA;
    a.aH = a.cs & a.d;
    a.X = a.cs & ~a.aH;
    a.X = a.z & ~a.X;
    a.X = a.ak ^ a.X;
    a.X = a.ck & ~a.X;
    a.X = a.cI & ~a.X;
    a.aS = a.aH ^ a.aS;
    a.aS = a.ck | a.aS;
    a.aS = a.d ^ a.aS;
    a.ap = a.aS ^ a.ap;
    a.ap = a.cA & ~a.ap;
    // From here on cA no longer holds its value from before the call. It becomes scratch built
    // from z, aH, ck and Y, and every read of the earlier cA lies above this line.
    a.cA = a.z & ~a.aH;
    a.cA = a.ck & ~a.cA;
    a.cA = a.Y ^ a.cA;
    a.X = a.cA ^ a.X;
    a.ar = a.X ^ a.ar;
    // o is updated and then combined with cp, cL and w in a block that builds R, V, T, O, Z, M, aF
    // and aT.
    a.o = a.ar ^ a.o;
    a.ar = a.cp & ~a.o;
    a.X = a.cL & a.ar;
    a.cA = a.cL & ~a.ar;
    a.cA = a.cA & ~a.w;
    a.Y = a.cL & a.ar;
    a.R = a.Y ^ a.R;
    a.aS = a.cp & ~a.ar;
    a.ak = a.cL & ~a.aS;
    a.V = a.aS ^ a.V;
    a.T = a.w | a.aS;
    a.T = a.aS ^ a.T;
    a.af = a.aS & ~a.w;
    a.aS = a.cL & ~a.aS;
    a.M = a.cL & ~a.ar;
    a.ad = a.ar ^ a.ad;
    a.O = a.ad & ~a.w;
    a.az = a.o ^ a.cp;
    a.aS = a.az ^ a.aS;
    a.af = a.aS ^ a.af;
    a.aS = a.cL & ~a.az;
    a.Z = a.cL & a.o;
    a.Z = a.az ^ a.Z;
    a.Z = a.Z ^ a.w;
    a.an = a.o & a.cp;
    a.ab = a.cL & a.an;
    a.ak = a.an ^ a.ak;
    a.ak = a.ak & ~a.w;
    a.ak = a.Y ^ a.ak;
    a.an = a.cL & a.an;
    a.Y = a.cp | a.o;
    a.X = a.Y ^ a.X;
    a.ab = a.Y ^ a.ab;
    a.ab = a.w & ~a.ab;
    a.ab = a.ad ^ a.ab;
    a.ad = a.cL & ~a.Y;
    a.L = a.o & ~a.cp;
    a.aF = a.cL & a.L;
    a.aF = a.az ^ a.aF;
    a.cA = a.aF ^ a.cA;
    a.aF = a.cL & a.L;
    a.aF = a.Y ^ a.aF;
    a.aF = a.w & ~a.aF;
    a.Y = a.cp | a.L;
    a.aS = a.Y ^ a.aS;
    a.O = a.aS ^ a.O;
    a.ad = a.Y ^ a.ad;
    a.aS = a.ad & ~a.w;
    a.aS = a.X ^ a.aS;
    a.aF = a.ad ^ a.aF;
    a.M = a.Y ^ a.M;
    a.M = a.M & ~a.w;
    a.M = a.an ^ a.M;
    a.L = a.cL & ~a.L;
    a.L = a.ar ^ a.L;
    a.aT = a.L ^ a.aT;
    a.aH = a.z & ~a.aH;
    a.aH = a.J ^ a.aH;
    a.bb = a.aH ^ a.bb;
    a.ag = a.bb ^ a.ag;
    a.ap = a.ag ^ a.ap;
    // m is refreshed and becomes the main mask of the next block. It is paired with U, aK, cn, P,
    // be and u as they were set after cn's update.
    a.m = a.ap ^ a.m;
    a.ap = a.m & a.U;
    a.ap = a.cJ | a.ap;
    a.ag = a.m & a.U;
    a.ag = a.ae ^ a.ag;
    a.bb = a.m & ~a.aK;
    a.bb = a.bb & ~a.cJ;
    a.aH = a.m & a.cn;
    a.aH = a.u ^ a.aH;
    a.aH = a.aH & ~a.cJ;
    a.J = a.m & ~a.P;
    a.J = a.cn ^ a.J;
    a.ar = a.m & a.be;
    a.ar = a.ar & ~a.cJ;
    a.ar = a.ag ^ a.ar;
    a.ar = a.ar | a.e;
    a.ag = a.m & a.be;
    a.ag = a.ae ^ a.ag;
    a.ag = a.cJ & ~a.ag;
    a.P = a.m & ~a.P;
    a.P = a.U ^ a.P;
    a.an = a.m & ~a.be;
    a.as = a.m & ~a.as;
    a.as = a.cn ^ a.as;
    a.as = a.cJ | a.as;
    a.as = a.u ^ a.as;
    a.as = a.as & ~a.e;
    a.Y = a.m & a.cn;
    a.Y = a.aK ^ a.Y;
    a.ad = a.cJ & ~a.Y;
    a.Y = a.cJ & a.Y;
    a.ae = a.ae ^ a.m;
    a.Y = a.ae ^ a.Y;
    a.X = a.ae & ~a.cJ;
    a.az = a.cJ | a.ae;
    a.az = a.J ^ a.az;
    a.J = a.m & a.aK;
    a.bB = a.J & ~a.cJ;
    a.bB = a.an ^ a.bB;
    a.bB = a.C | a.bB;
    a.J = a.J & ~a.cJ;
    a.J = a.u ^ a.J;
    a.J = a.J & ~a.e;
    a.aK = a.m & a.aK;
    a.aK = a.U ^ a.aK;
    a.U = a.aK & ~a.cJ;
    a.U = a.ae ^ a.U;
    a.J = a.U ^ a.J;
    a.ap = a.aK ^ a.ap;
    a.ar = a.ap ^ a.ar;
    a.bB = a.ar ^ a.bB;
    // cC is updated, and bB, ar and ap are recomputed from f and cC right away. Example with f =
    // 1100 and cC = 1010: bB = 0100, ar = 1000, ap = 0100.
    a.cC = a.bB ^ a.cC;
    a.bB = a.f & ~a.cC;
    a.ar = a.f & a.cC;
    a.ap = a.f & ~a.cC;
    a.ag = a.aK ^ a.ag;
    a.ag = a.e | a.ag;
    a.ag = a.Y ^ a.ag;
    a.Y = a.m & a.u;
    a.Y = a.cn ^ a.Y;
    a.aB = a.Y ^ a.aB;
    a.as = a.aB ^ a.as;
    a.aB = a.be ^ a.m;
    a.ad = a.aB ^ a.ad;
    a.ad = a.ad & ~a.e;
    a.ad = a.bb ^ a.ad;
    a.ad = a.ad | a.C;
    a.ad = a.J ^ a.ad;
    a.ad = a.ad ^ a.z;
    a.aH = a.aB ^ a.aH;
    a.aH = a.aH | a.e;
    a.aH = a.az ^ a.aH;
    a.aH = a.aH & ~a.C;
    a.aH = a.ag ^ a.aH;
    // co is written back. It was read near the top with its earlier value, so the next call starts
    // from this one.
    a.co = a.aH ^ a.co;
    a.aH = a.m & ~a.cn;
    a.aH = a.be ^ a.aH;
    a.X = a.aH ^ a.X;
    a.X = a.X | a.e;
    a.X = a.P ^ a.X;
    a.X = a.X | a.C;
    a.X = a.as ^ a.X;
    // p takes its new value. The earlier reads of p as a mask in the F block used its value from
    // before the call.
    a.p = a.X ^ a.p;
    a.aM = a.d & ~a.aM;
    a.aM = a.aO ^ a.aM;
    // q is refreshed from d and aO before it is used as a mask near the end, in bk, H, P and ac.
    a.q = a.aM ^ a.q;
    a.aU = a.bd ^ a.aU;
    // r is updated. The block that follows mixes r with j, b, ck and cG, and it reads b and cG
    // with their earlier values, since both are written back only further down.
    a.r = a.aU ^ a.r;
    a.aU = a.j ^ a.r;
    a.bd = a.b & a.aU;
    a.bd = a.ck & a.bd;
    a.bd = a.ah ^ a.bd;
    a.aM = a.b & a.aU;
    a.aO = a.aU ^ a.b;
    a.H = a.aO ^ a.H;
    a.aO = a.ck & ~a.aO;
    a.aO = a.ao ^ a.aO;
    a.aO = a.aO & ~a.cG;
    a.aO = a.r ^ a.aO;
    a.aO = a.aO & ~a.z;
    a.aP = a.r ^ a.aP;
    a.X = a.ck & ~a.aP;
    a.X = a.ah ^ a.X;
    a.X = a.X & ~a.cG;
    a.aP = a.ck & a.aP;
    a.ah = a.b & ~a.r;
    a.as = a.j | a.r;
    a.P = a.b & ~a.as;
    a.P = a.r ^ a.P;
    a.ah = a.as ^ a.ah;
    a.ah = a.ck & ~a.ah;
    a.as = a.b & ~a.as;
    a.as = a.aU ^ a.as;
    a.as = a.as & ~a.ck;
    a.aH = a.r & ~a.j;
    a.be = a.r & ~a.aH;
    a.ag = a.b & ~a.aH;
    a.ag = a.j ^ a.ag;
    a.ag = a.ck & ~a.ag;
    a.ag = a.P ^ a.ag;
    a.ag = a.ag & ~a.cG;
    a.P = a.b & a.aH;
    a.P = a.aH ^ a.P;
    a.aP = a.P ^ a.aP;
    a.aP = a.cG | a.aP;
    a.av = a.aH ^ a.av;
    a.ah = a.av ^ a.ah;
    a.ah = a.ah & ~a.cG;
    a.ah = a.bd ^ a.ah;
    a.ah = a.ah & ~a.z;
    a.aH = a.b & ~a.aH;
    a.aH = a.aU ^ a.aH;
    a.aU = a.ck & ~a.aH;
    a.aU = a.ao ^ a.aU;
    a.aU = a.cG & ~a.aU;
    a.aH = a.ck & a.aH;
    a.ao = a.j & ~a.r;
    a.bd = a.ck & a.ao;
    a.bd = a.ao ^ a.bd;
    a.bd = a.bd & ~a.cG;
    a.av = a.r | a.ao;
    a.P = a.b & a.av;
    a.P = a.ao ^ a.P;
    a.P = a.P & ~a.ck;
    a.P = a.cG | a.P;
    a.P = a.H ^ a.P;
    a.ah = a.P ^ a.ah;
    // cB is updated and gates ba, bc, aj, aa, aZ, bA and aC, which in turn refresh n, cG, l and h.
    a.cB = a.ah ^ a.cB;
    a.ba = a.ba & ~a.cB;
    a.ba = a.Q ^ a.ba;
    a.ai = a.ba ^ a.ai;
    a.n = a.ai ^ a.n;
    a.bc = a.cB | a.bc;
    a.bc = a.aX ^ a.bc;
    a.aj = a.aj & ~a.cB;
    a.aj = a.aA ^ a.aj;
    a.aa = a.cB | a.aa;
    a.aa = a.N ^ a.aa;
    a.aZ = a.aZ & ~a.cB;
    a.aZ = a.bz ^ a.aZ;
    a.aZ = a.ct | a.aZ;
    a.aZ = a.bc ^ a.aZ;
    // cG is written back here, after all of its reads as a mask in the r block above.
    a.cG = a.aZ ^ a.cG;
    a.bA = a.cB | a.bA;
    a.bA = a.bx ^ a.bA;
    a.bA = a.bA & ~a.ct;
    a.bA = a.aa ^ a.bA;
    a.l = a.bA ^ a.l;
    a.aC = a.cB | a.aC;
    a.aC = a.by ^ a.aC;
    a.aC = a.aC & ~a.ct;
    a.aC = a.aj ^ a.aC;
    // h is updated. aC, aj and by all start as co & h, and by then becomes h ^ (co & h), which is
    // h & ~co.
    a.h = a.aC ^ a.h;
    a.aC = a.co & a.h;
    a.aj = a.co & a.h;
    a.by = a.co & a.h;
    a.by = a.h ^ a.by;
    a.bA = a.cw | a.h;
    a.aa = a.h ^ a.co;
    a.aa = a.aa ^ a.cw;
    a.bx = a.b & a.av;
    a.bx = a.j ^ a.bx;
    a.as = a.bx ^ a.as;
    a.aP = a.as ^ a.aP;
    a.aH = a.bx ^ a.aH;
    a.ag = a.aH ^ a.ag;
    a.aU = a.aH ^ a.aU;
    a.aO = a.aU ^ a.aO;
    // cx is updated and gates the masks built earlier from i, cp and E, which then feed cK, b, x
    // and t.
    a.cx = a.aO ^ a.cx;
    a.cv = a.cx & a.cv;
    a.cv = a.bi ^ a.cv;
    a.cv = a.cF & ~a.cv;
    a.at = a.at | a.cx;
    a.at = a.bu ^ a.at;
    a.bi = a.i | a.cx;
    a.bi = a.bu ^ a.bi;
    a.bi = a.cF & ~a.bi;
    a.bi = a.at ^ a.bi;
    a.bi = a.a & a.bi;
    a.at = a.cx & ~a.au;
    a.at = a.br ^ a.at;
    a.bl = a.at ^ a.bl;
    a.bl = a.a & a.bl;
    a.at = a.cx & ~a.K;
    a.at = a.aD ^ a.at;
    a.K = a.cx & a.K;
    a.K = a.E ^ a.K;
    a.K = a.cF & a.K;
    a.K = a.at ^ a.K;
    a.au = a.cx & a.au;
    a.au = a.bo ^ a.au;
    a.bs = a.au ^ a.bs;
    a.bl = a.bs ^ a.bl;
    // cK is refreshed and paired with cC, f and n in a block of masks. Example with cK = 1100, cC
    // = 1010 and f = 0110: bl = 1110, bs = 0000, bo = 0010, br = 0100.
    a.cK = a.bl ^ a.cK;
    a.bl = a.cK | a.cC;
    a.bs = a.f & ~a.bl;
    a.au = a.f & ~a.bl;
    a.au = a.cC ^ a.au;
    a.bo = a.f & ~a.cK;
    a.at = a.f & ~a.cK;
    a.aD = a.cK & ~a.n;
    a.br = a.f & a.cK;
    a.aO = a.cK & a.cC;
    a.bB = a.aO ^ a.bB;
    a.aO = a.f & ~a.cK;
    a.aO = a.cK ^ a.aO;
    a.aU = a.aO & ~a.n;
    a.aH = a.cC & ~a.cK;
    a.bx = a.f & ~a.aH;
    a.bx = a.bl ^ a.bx;
    a.bl = a.aH ^ a.f;
    a.aH = a.cC & ~a.aH;
    a.aH = a.f & ~a.aH;
    a.as = a.cK ^ a.cC;
    a.ar = a.as ^ a.ar;
    a.aH = a.as ^ a.aH;
    a.as = a.f & ~a.as;
    a.as = a.cC ^ a.as;
    a.aZ = a.cK & ~a.cC;
    a.bc = a.f & a.aZ;
    a.bc = a.cK ^ a.bc;
    a.bz = a.cC | a.aZ;
    a.bs = a.bz ^ a.bs;
    a.aZ = a.f & a.aZ;
    a.aZ = a.cC ^ a.aZ;
    a.ap = a.cK ^ a.ap;
    a.bu = a.cx & ~a.bu;
    a.bt = a.bu ^ a.bt;
    a.bt = a.a & ~a.bt;
    a.bt = a.K ^ a.bt;
    // b is written back. Its earlier value was the one read at the start of the r block.
    a.b = a.bt ^ a.b;
    a.bm = a.cx & ~a.bm;
    a.bm = a.bw ^ a.bm;
    a.bq = a.bm ^ a.bq;
    a.bn = a.cx & ~a.bn;
    a.bn = a.bv ^ a.bn;
    a.cv = a.bn ^ a.cv;
    a.bi = a.cv ^ a.bi;
    a.x = a.bi ^ a.x;
    a.bi = a.x & ~a.ci;
    a.aq = a.cx & a.aq;
    a.aq = a.bp ^ a.aq;
    a.ax = a.aq ^ a.ax;
    a.ax = a.a & ~a.ax;
    a.ax = a.bq ^ a.ax;
    a.t = a.ax ^ a.t;
    a.aM = a.av ^ a.aM;
    a.aM = a.ck & a.aM;
    a.aM = a.be ^ a.aM;
    a.bd = a.aM ^ a.bd;
    a.bd = a.z | a.bd;
    a.bd = a.ag ^ a.bd;
    // cj is updated, and the final block derives masks from cj together with y, i, cr, cz, cH, G
    // and q.
    a.cj = a.bd ^ a.cj;
    a.bd = a.y & ~a.cj;
    a.ag = a.bd ^ a.i;
    a.aM = a.bd & ~a.i;
    a.ax = a.cr ^ a.cj;
    a.bq = a.cz | a.ax;
    a.aR = a.ax ^ a.aR;
    a.aR = a.cH & a.aR;
    a.aq = a.ax & ~a.cz;
    a.aq = a.ax ^ a.aq;
    a.am = a.aq ^ a.am;
    a.am = a.G & ~a.am;
    a.aq = a.aq & a.cH;
    a.bp = a.ax ^ a.cz;
    a.aL = a.cj ^ a.aL;
    a.ac = a.aL ^ a.ac;
    a.aL = a.cr & a.cj;
    a.aq = a.aL ^ a.aq;
    a.aq = a.G & a.aq;
    a.cv = a.aL ^ a.cz;
    a.cv = a.cH | a.cv;
    a.aN = a.aL ^ a.aN;
    a.bn = a.aN & ~a.cH;
    a.bn = a.bn & a.G;
    a.aN = a.cH & ~a.aN;
    a.bv = a.cj & ~a.aL;
    a.bm = a.aL & ~a.cz;
    a.bm = a.cr ^ a.bm;
    a.bw = a.i | a.cj;
    a.bw = a.bd ^ a.bw;
    a.bw = a.G & ~a.bw;
    a.bt = a.cj | a.y;
    a.K = a.i | a.bt;
    a.K = a.y ^ a.K;
    a.bu = a.bt & ~a.i;
    a.bu = a.bd ^ a.bu;
    a.aM = a.bt ^ a.aM;
    a.bd = a.bt & ~a.i;
    a.bz = a.bt & ~a.y;
    a.N = a.G | a.bz;
    a.aA = a.i | a.bz;
    a.aA = a.G & ~a.aA;
    a.aX = a.cj & ~a.i;
    a.aA = a.aX ^ a.aA;
    a.ai = a.cj & ~a.y;
    a.ba = a.ai & ~a.i;
    a.ba = a.bz ^ a.ba;
    a.Q = a.G | a.ba;
    a.bk = a.ba ^ a.bk;
    a.bk = a.bk & ~a.q;
    a.ba = a.ai & ~a.i;
    a.ah = a.cz | a.cj;
    a.P = a.i | a.cj;
    a.H = a.P & ~a.G;
    a.H = a.aX ^ a.H;
    a.H = a.q | a.H;
    a.P = a.G | a.P;
    a.P = a.aM ^ a.P;
    a.P = a.q | a.P;
    a.P = a.ac ^ a.P;
    a.ac = a.cj & ~a.cr;
    a.bq = a.ac ^ a.bq;
    a.bq = a.cH & ~a.bq;
    a.aM = a.cj & ~a.cz;
    a.aM = a.ac ^ a.aM;
    a.aM = a.aM & a.cH;
    a.aM = a.aL ^ a.aM;
    a.aq = a.aM ^ a.aq;
    a.aq = a.c & ~a.aq;
    a.ac = a.cj & ~a.i;
    a.ac = a.bz ^ a.ac;
    a.ac = a.G | a.ac;
    a.ac = a.K ^ a.ac;
    a.ac = a.ac & ~a.q;
    // K and bz both start as cz | cj. bz is then XORed with ax, which leaves it as cz & ~cj,
    // because ax is cr ^ cj.
    a.K = a.cz | a.cj;
    a.bz = a.cz | a.cj;
    a.bz = a.ax ^ a.bz;
    a.bq = a.bz ^ a.bq;
    a.bq = a.bq & ~a.G;
    a.bq = a.aM ^ a.bq;
    a.bq = a.c & ~a.bq;
    a.cv = a.bz ^ a.cv;
    a.cv = a.cv ^ a.G;
    a.bz = a.cj & ~a.cz;
    a.aM = a.cr | a.cj;
    a.ah = a.aM ^ a.ah;
    a.ah = a.ah & ~a.cH;
    a.ah = a.aL ^ a.ah;
    a.ah = a.G & ~a.ah;
    // aM was just set to cr | cj, so aL ends as cr & ~cj. Whatever the scratch fields hold after
    // this last line stays in the shared object for the next call or any other reader.
    a.aL = a.aM & ~a.cj;
  }
}
