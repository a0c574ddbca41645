/*
 * Maps each dimension name to a fixed int resource id. The class has no methods, only public
 * static int fields, so callers read a field and hand the number to a resource lookup. Field names
 * are sorted character by character, and the ids rise with that order. They start at 0x7f060000
 * (2131099648) on the first field and end at 2131103365 on the last, with jumps in places where no
 * field takes the numbers between. Most fields are constants with an initializer, but _22dp,
 * _250dp, _260dp, _300dp and _343dp are blank finals that the static block at the end fills in.
 * Hex and decimal literals are mixed, and the notation does not change any value.
 */
package app.res;

/**
 * Dimension resource ids.
 * <p>
 * Dimension resource IDs. Dimen resource file. Resource ids for dimension values: sizes, margins
 * and text sizes of views and components.
 * <p>
 * Each field holds an int identifier, not a size. Pass it to a resource lookup to get the actual
 * dimension; never use the number itself as a pixel or dp count. Because every field is a static
 * final int initialised with a literal, javac inlines the value into every class that reads it. If
 * a value here changes, every user must be recompiled, or it keeps the old number. (The five ids
 * that the static block at the end sets are the exception; see the comment above them.)
 * <p>
 * Each constant is an int handle to a dimension entry, not a size in pixels or dp. Pass it to a
 * resource lookup to get the actual measurement. Do not use it in layout arithmetic itself.
 */
public final class Dimen {
	/**
	 * Holds the lowest id in the class, 0x7f060000, which is 2131099648 in decimal. It comes
	 * before _100dp because names compare character by character, and '0' (0x30) sorts before 'd'
	 * (0x64). Id order therefore follows the spelling of the name, not the size it names. Code
	 * must not compare two ids to decide which dimension is larger.
	 */
	public static final int _1000dp=0x7f060000;
	/**
	 * Is 0x7f060001, one above _1000dp, even though the name reads as a tenth of that size. It is
	 * a plain example of ids rising with name order rather than with magnitude.
	 */
	public static final int _100dp=0x7f060001;
	/**
	 * The sp twin gets the id one above its dp partner here (0x7f060002 after 0x7f060001). That
	 * holds through the three-digit run up to _200sp, but it is not a rule of the whole class. In
	 * the dimen_ block further down, dimen_10sp is two above dimen_10dp.
	 */
	public static final int _100sp=0x7f060002;
	public static final int _101dp=0x7f060003;
	public static final int _101sp=0x7f060004;
	public static final int _102dp=0x7f060005;
	public static final int _102sp=0x7f060006;
	public static final int _103dp=0x7f060007;
	public static final int _103sp=0x7f060008;
	public static final int _104dp=0x7f060009;
	public static final int _104sp=0x7f06000a;
	public static final int _105dp=0x7f06000b;
	public static final int _105sp=0x7f06000c;
	public static final int _106dp=0x7f06000d;
	public static final int _106sp=0x7f06000e;
	public static final int _107dp=0x7f06000f;
	public static final int _107sp=0x7f060010;
	public static final int _108dp=0x7f060011;
	public static final int _108sp=0x7f060012;
	public static final int _109dp=0x7f060013;
	public static final int _109sp=0x7f060014;
	/**
	 * Sorts after _109sp, not before _100dp. At the fourth character, '9' (0x39) is lower than 'd'
	 * (0x64), so every _10<digit> name comes first. The result is _109sp = 0x7f060014 (2131099668)
	 * and _10dp = 0x7f060015 (2131099669).
	 */
	public static final int _10dp=0x7f060015;
	/**
	 * Pairs with _10dp as 0x7f060016. Swapping the two literals would compile without complaint
	 * but make each name resolve to the other entry.
	 */
	public static final int _10sp=0x7f060016;
	public static final int _110dp=0x7f060017;
	public static final int _110sp=0x7f060018;
	public static final int _111dp=0x7f060019;
	public static final int _111sp=0x7f06001a;
	public static final int _112dp=0x7f06001b;
	public static final int _112sp=0x7f06001c;
	public static final int _113dp=0x7f06001d;
	public static final int _113sp=0x7f06001e;
	public static final int _114dp=0x7f06001f;
	public static final int _114sp=0x7f060020;
	public static final int _115dp=0x7f060021;
	public static final int _115sp=0x7f060022;
	public static final int _116dp=0x7f060023;
	public static final int _116sp=0x7f060024;
	public static final int _117dp=0x7f060025;
	public static final int _117sp=0x7f060026;
	public static final int _118dp=0x7f060027;
	public static final int _118sp=0x7f060028;
	public static final int _119dp=0x7f060029;
	public static final int _119sp=0x7f06002a;
	/**
	 * Follows the same rule as _10dp: every _11<digit> name sorts first. So _119sp is 0x7f06002a
	 * and _11dp is 0x7f06002b (2131099691).
	 */
	public static final int _11dp=0x7f06002b;
	public static final int _11sp=0x7f06002c;
	public static final int _120dp=0x7f06002d;
	public static final int _120sp=0x7f06002e;
	public static final int _121dp=0x7f06002f;
	public static final int _121sp=0x7f060030;
	public static final int _122dp=0x7f060031;
	public static final int _122sp=0x7f060032;
	public static final int _123dp=0x7f060033;
	public static final int _123sp=0x7f060034;
	public static final int _124dp=0x7f060035;
	public static final int _124sp=0x7f060036;
	public static final int _125dp=0x7f060037;
	public static final int _125sp=0x7f060038;
	public static final int _126dp=0x7f060039;
	public static final int _126sp=0x7f06003a;
	public static final int _127dp=0x7f06003b;
	public static final int _127sp=0x7f06003c;
	public static final int _128dp=0x7f06003d;
	public static final int _128sp=0x7f06003e;
	public static final int _129dp=0x7f06003f;
	public static final int _129sp=0x7f060040;
	/**
	 * 0x7f060041 is 2131099713, which is 65 above the first id. Sixty-five names sort ahead of
	 * _12dp, all of them _10x, _11x or _1000dp entries.
	 */
	public static final int _12dp=0x7f060041;
	public static final int _12sp=0x7f060042;
	public static final int _130dp=0x7f060043;
	public static final int _130sp=0x7f060044;
	public static final int _131dp=0x7f060045;
	public static final int _131sp=0x7f060046;
	public static final int _132dp=0x7f060047;
	public static final int _132sp=0x7f060048;
	public static final int _133dp=0x7f060049;
	public static final int _133sp=0x7f06004a;
	public static final int _134dp=0x7f06004b;
	public static final int _134sp=0x7f06004c;
	public static final int _135dp=0x7f06004d;
	public static final int _135sp=0x7f06004e;
	public static final int _136dp=0x7f06004f;
	public static final int _136sp=0x7f060050;
	public static final int _137dp=0x7f060051;
	public static final int _137sp=0x7f060052;
	public static final int _138dp=0x7f060053;
	public static final int _138sp=0x7f060054;
	public static final int _139dp=0x7f060055;
	public static final int _139sp=0x7f060056;
	/**
	 * Is the two-digit name sorted after the _13<digit> run, as with _10dp through _12dp. That
	 * spacing means the ids of two neighbouring sizes such as _12dp and _13dp sit 22 apart (0x41
	 * to 0x57), not one.
	 */
	public static final int _13dp=0x7f060057;
	public static final int _13sp=0x7f060058;
	public static final int _140dp=0x7f060059;
	public static final int _140sp=0x7f06005a;
	public static final int _141dp=0x7f06005b;
	public static final int _141sp=0x7f06005c;
	public static final int _142dp=0x7f06005d;
	public static final int _142sp=0x7f06005e;
	public static final int _143dp=0x7f06005f;
	public static final int _143sp=0x7f060060;
	public static final int _144dp=0x7f060061;
	public static final int _144sp=0x7f060062;
	public static final int _145dp=0x7f060063;
	public static final int _145sp=0x7f060064;
	public static final int _146dp=0x7f060065;
	public static final int _146sp=0x7f060066;
	public static final int _147dp=0x7f060067;
	public static final int _147sp=0x7f060068;
	public static final int _148dp=0x7f060069;
	public static final int _148sp=0x7f06006a;
	public static final int _149dp=0x7f06006b;
	public static final int _149sp=0x7f06006c;
	public static final int _14dp=0x7f06006d;
	public static final int _14sp=0x7f06006e;
	public static final int _150dp=0x7f06006f;
	public static final int _150sp=0x7f060070;
	public static final int _151dp=0x7f060071;
	public static final int _151sp=0x7f060072;
	public static final int _152dp=0x7f060073;
	public static final int _152sp=0x7f060074;
	public static final int _153dp=0x7f060075;
	public static final int _153sp=0x7f060076;
	public static final int _154dp=0x7f060077;
	public static final int _154sp=0x7f060078;
	public static final int _155dp=0x7f060079;
	public static final int _155sp=0x7f06007a;
	public static final int _156dp=0x7f06007b;
	public static final int _156sp=0x7f06007c;
	public static final int _157dp=0x7f06007d;
	public static final int _157sp=0x7f06007e;
	public static final int _158dp=0x7f06007f;
	public static final int _158sp=0x7f060080;
	public static final int _159dp=0x7f060081;
	public static final int _159sp=0x7f060082;
	public static final int _15dp=0x7f060083;
	public static final int _15sp=0x7f060084;
	public static final int _160dp=0x7f060085;
	public static final int _160sp=0x7f060086;
	public static final int _161dp=0x7f060087;
	public static final int _161sp=0x7f060088;
	public static final int _162dp=0x7f060089;
	public static final int _162sp=0x7f06008a;
	public static final int _163dp=0x7f06008b;
	public static final int _163sp=0x7f06008c;
	public static final int _164dp=0x7f06008d;
	public static final int _164sp=0x7f06008e;
	public static final int _165dp=0x7f06008f;
	public static final int _165sp=0x7f060090;
	public static final int _166dp=0x7f060091;
	public static final int _166sp=0x7f060092;
	public static final int _167dp=0x7f060093;
	public static final int _167sp=0x7f060094;
	public static final int _168dp=0x7f060095;
	public static final int _168sp=0x7f060096;
	public static final int _169dp=0x7f060097;
	public static final int _169sp=0x7f060098;
	/**
	 * 0x7f060099 comes right after _169sp (0x7f060098). The same sorting rule applies to each tens
	 * group from _10dp to _19dp.
	 */
	public static final int _16dp=0x7f060099;
	public static final int _16sp=0x7f06009a;
	public static final int _170dp=0x7f06009b;
	public static final int _170sp=0x7f06009c;
	public static final int _171dp=0x7f06009d;
	public static final int _171sp=0x7f06009e;
	public static final int _172dp=0x7f06009f;
	public static final int _172sp=0x7f0600a0;
	public static final int _173dp=0x7f0600a1;
	public static final int _173sp=0x7f0600a2;
	public static final int _174dp=0x7f0600a3;
	public static final int _174sp=0x7f0600a4;
	public static final int _175dp=0x7f0600a5;
	public static final int _175sp=0x7f0600a6;
	public static final int _176dp=0x7f0600a7;
	public static final int _176sp=0x7f0600a8;
	public static final int _177dp=0x7f0600a9;
	public static final int _177sp=0x7f0600aa;
	public static final int _178dp=0x7f0600ab;
	public static final int _178sp=0x7f0600ac;
	public static final int _179dp=0x7f0600ad;
	public static final int _179sp=0x7f0600ae;
	public static final int _17dp=0x7f0600af;
	public static final int _17sp=0x7f0600b0;
	public static final int _180dp=0x7f0600b1;
	public static final int _180sp=0x7f0600b2;
	public static final int _181dp=0x7f0600b3;
	public static final int _181sp=0x7f0600b4;
	public static final int _182dp=0x7f0600b5;
	public static final int _182sp=0x7f0600b6;
	public static final int _183dp=0x7f0600b7;
	public static final int _183sp=0x7f0600b8;
	public static final int _184dp=0x7f0600b9;
	public static final int _184sp=0x7f0600ba;
	public static final int _185dp=0x7f0600bb;
	public static final int _185sp=0x7f0600bc;
	public static final int _186dp=0x7f0600bd;
	public static final int _186sp=0x7f0600be;
	public static final int _187dp=0x7f0600bf;
	public static final int _187sp=0x7f0600c0;
	public static final int _188dp=0x7f0600c1;
	public static final int _188sp=0x7f0600c2;
	public static final int _189dp=0x7f0600c3;
	public static final int _189sp=0x7f0600c4;
	public static final int _18dp=0x7f0600c5;
	public static final int _18sp=0x7f0600c6;
	public static final int _190dp=0x7f0600c7;
	public static final int _190sp=0x7f0600c8;
	public static final int _191dp=0x7f0600c9;
	public static final int _191sp=0x7f0600ca;
	public static final int _192dp=0x7f0600cb;
	public static final int _192sp=0x7f0600cc;
	public static final int _193dp=0x7f0600cd;
	public static final int _193sp=0x7f0600ce;
	public static final int _194dp=0x7f0600cf;
	public static final int _194sp=0x7f0600d0;
	public static final int _195dp=0x7f0600d1;
	public static final int _195sp=0x7f0600d2;
	public static final int _196dp=0x7f0600d3;
	public static final int _196sp=0x7f0600d4;
	public static final int _197dp=0x7f0600d5;
	public static final int _197sp=0x7f0600d6;
	public static final int _198dp=0x7f0600d7;
	public static final int _198sp=0x7f0600d8;
	public static final int _199dp=0x7f0600d9;
	public static final int _199sp=0x7f0600da;
	public static final int _19dp=0x7f0600db;
	public static final int _19sp=0x7f0600dc;
	/**
	 * "_1d" sorts after every "_1<digit>" name because 'd' is above '9'. That puts _1dp at
	 * 0x7f0600dd (2131099869), right after _19sp at 0x7f0600dc, and far from _10dp at 0x7f060015.
	 */
	public static final int _1dp=0x7f0600dd;
	/**
	 * Takes 0x7f0600de, one above _1dp, so the dp/sp pairing holds for single-digit names too.
	 */
	public static final int _1sp=0x7f0600de;
	/**
	 * Opens the _2 group at 0x7f0600df, after _1sp. _200sp at 0x7f0600e0 is the last three-digit
	 * name in the class with an sp form.
	 */
	public static final int _200dp=0x7f0600df;
	public static final int _200sp=0x7f0600e0;
	/**
	 * From here the three-digit names have only dp entries. Each id is one above the previous dp
	 * id (0x7f0600e1 after _200sp's 0x7f0600e0), not two as in the paired run above.
	 */
	public static final int _201dp=0x7f0600e1;
	public static final int _202dp=0x7f0600e2;
	public static final int _203dp=0x7f0600e3;
	public static final int _204dp=0x7f0600e4;
	public static final int _205dp=0x7f0600e5;
	public static final int _206dp=0x7f0600e6;
	public static final int _207dp=0x7f0600e7;
	public static final int _208dp=0x7f0600e8;
	public static final int _209dp=0x7f0600e9;
	/**
	 * Two-digit names keep their sp partner after the dp-only run ends. _20dp is 0x7f0600ea and
	 * _20sp is 0x7f0600eb, after _209dp at 0x7f0600e9.
	 */
	public static final int _20dp=0x7f0600ea;
	public static final int _20sp=0x7f0600eb;
	public static final int _210dp=0x7f0600ec;
	public static final int _211dp=0x7f0600ed;
	public static final int _212dp=0x7f0600ee;
	public static final int _213dp=0x7f0600ef;
	public static final int _214dp=0x7f0600f0;
	public static final int _215dp=0x7f0600f1;
	public static final int _216dp=0x7f0600f2;
	public static final int _217dp=0x7f0600f3;
	public static final int _218dp=0x7f0600f4;
	public static final int _219dp=0x7f0600f5;
	public static final int _21dp=0x7f0600f6;
	public static final int _21sp=0x7f0600f7;
	public static final int _220dp=0x7f0600f8;
	public static final int _221dp=0x7f0600f9;
	public static final int _222dp=0x7f0600fa;
	public static final int _223dp=0x7f0600fb;
	public static final int _224dp=0x7f0600fc;
	public static final int _225dp=0x7f0600fd;
	public static final int _226dp=0x7f0600fe;
	public static final int _227dp=0x7f0600ff;
	public static final int _228dp=0x7f060100;
	public static final int _229dp=0x7f060101;
	/**
	 * A blank final with no initializer: the static block at the end assigns it 2131099906. That
	 * is 0x7f060102, the number between _229dp (0x7f060101) and _22sp (0x7f060103), so the run
	 * stays unbroken. Because it is not a constant variable, readers load it from this class at
	 * run time, and their first read triggers Dimen's static initialization. It also cannot appear
	 * as a switch case label or in an annotation value, which require a constant expression.
	 */
	public static final int _22dp;
	/**
	 * Keeps the pairing with _22dp: 0x7f060103 is one above the 0x7f060102 that the static block
	 * gives _22dp.
	 */
	public static final int _22sp=0x7f060103;
	public static final int _230dp=0x7f060104;
	public static final int _231dp=0x7f060105;
	public static final int _232dp=0x7f060106;
	public static final int _233dp=0x7f060107;
	public static final int _234dp=0x7f060108;
	public static final int _235dp=0x7f060109;
	public static final int _236dp=0x7f06010a;
	public static final int _237dp=0x7f06010b;
	public static final int _238dp=0x7f06010c;
	public static final int _239dp=0x7f06010d;
	public static final int _23dp=0x7f06010e;
	public static final int _23sp=0x7f06010f;
	public static final int _240dp=0x7f060110;
	public static final int _241dp=0x7f060111;
	public static final int _242dp=0x7f060112;
	public static final int _243dp=0x7f060113;
	public static final int _244dp=0x7f060114;
	public static final int _245dp=0x7f060115;
	public static final int _246dp=0x7f060116;
	public static final int _247dp=0x7f060117;
	public static final int _248dp=0x7f060118;
	public static final int _249dp=0x7f060119;
	public static final int _24dp=0x7f06011a;
	public static final int _24sp=0x7f06011b;
	/**
	 * A blank final like _22dp, set in the static block to 2131099932. That is 0x7f06011c, between
	 * _24sp (0x7f06011b) and _251dp (0x7f06011d). Changing that number needs no recompiling of
	 * readers, since they do not copy it into their own class files.
	 */
	public static final int _250dp;
	public static final int _251dp=0x7f06011d;
	public static final int _252dp=0x7f06011e;
	public static final int _253dp=0x7f06011f;
	public static final int _254dp=0x7f060120;
	public static final int _255dp=0x7f060121;
	public static final int _256dp=0x7f060122;
	public static final int _257dp=0x7f060123;
	public static final int _258dp=0x7f060124;
	public static final int _259dp=0x7f060125;
	public static final int _25dp=0x7f060126;
	public static final int _25sp=0x7f060127;
	/**
	 * A blank final set in the static block to 2131099944. That is 0x7f060128, between _25sp
	 * (0x7f060127) and _261dp (0x7f060129). Any code that reads it before class initialization
	 * finishes, such as during a circular static init, would see 0.
	 */
	public static final int _260dp;
	public static final int _261dp=0x7f060129;
	public static final int _262dp=0x7f06012a;
	public static final int _263dp=0x7f06012b;
	public static final int _264dp=0x7f06012c;
	public static final int _265dp=0x7f06012d;
	public static final int _266dp=0x7f06012e;
	public static final int _267dp=0x7f06012f;
	public static final int _268dp=0x7f060130;
	public static final int _269dp=0x7f060131;
	public static final int _26dp=0x7f060132;
	public static final int _26sp=0x7f060133;
	public static final int _270dp=0x7f060134;
	public static final int _271dp=0x7f060135;
	public static final int _272dp=0x7f060136;
	public static final int _273dp=0x7f060137;
	public static final int _274dp=0x7f060138;
	public static final int _275dp=0x7f060139;
	public static final int _276dp=0x7f06013a;
	public static final int _277dp=0x7f06013b;
	public static final int _278dp=0x7f06013c;
	public static final int _279dp=0x7f06013d;
	public static final int _27dp=0x7f06013e;
	public static final int _27sp=0x7f06013f;
	public static final int _280dp=0x7f060140;
	public static final int _281dp=0x7f060141;
	public static final int _282dp=0x7f060142;
	public static final int _283dp=0x7f060143;
	public static final int _284dp=0x7f060144;
	public static final int _285dp=0x7f060145;
	public static final int _286dp=0x7f060146;
	public static final int _287dp=0x7f060147;
	public static final int _288dp=0x7f060148;
	public static final int _289dp=0x7f060149;
	public static final int _28dp=0x7f06014a;
	public static final int _28sp=0x7f06014b;
	public static final int _290dp=0x7f06014c;
	public static final int _291dp=0x7f06014d;
	public static final int _292dp=0x7f06014e;
	public static final int _293dp=0x7f06014f;
	public static final int _294dp=0x7f060150;
	public static final int _295dp=0x7f060151;
	public static final int _296dp=0x7f060152;
	public static final int _297dp=0x7f060153;
	public static final int _298dp=0x7f060154;
	public static final int _299dp=0x7f060155;
	public static final int _29dp=0x7f060156;
	public static final int _29sp=0x7f060157;
	/**
	 * "_2d" sorts after every "_2<digit>" name, so the single-digit entry lands at 0x7f060158
	 * (2131099992). That is well above _200dp's 0x7f0600df.
	 */
	public static final int _2dp=0x7f060158;
	public static final int _2sp=0x7f060159;
	/**
	 * A blank final set in the static block to 2131099994. That is 0x7f06015a, directly after _2sp
	 * (0x7f060159) and before _301dp (0x7f06015b). Like the other four, the compiler requires
	 * exactly one assignment to it in the static initializer.
	 */
	public static final int _300dp;
	public static final int _301dp=0x7f06015b;
	public static final int _302dp=0x7f06015c;
	public static final int _303dp=0x7f06015d;
	public static final int _304dp=0x7f06015e;
	public static final int _305dp=0x7f06015f;
	public static final int _306dp=0x7f060160;
	public static final int _307dp=0x7f060161;
	public static final int _308dp=0x7f060162;
	public static final int _309dp=0x7f060163;
	public static final int _30dp=0x7f060164;
	public static final int _30sp=0x7f060165;
	public static final int _310dp=0x7f060166;
	public static final int _311dp=0x7f060167;
	public static final int _312dp=0x7f060168;
	public static final int _313dp=0x7f060169;
	public static final int _314dp=0x7f06016a;
	public static final int _315dp=0x7f06016b;
	public static final int _316dp=0x7f06016c;
	public static final int _317dp=0x7f06016d;
	public static final int _318dp=0x7f06016e;
	public static final int _319dp=0x7f06016f;
	public static final int _31dp=0x7f060170;
	public static final int _31sp=0x7f060171;
	public static final int _320dp=0x7f060172;
	public static final int _321dp=0x7f060173;
	public static final int _322dp=0x7f060174;
	public static final int _323dp=0x7f060175;
	public static final int _324dp=0x7f060176;
	public static final int _325dp=0x7f060177;
	public static final int _326dp=0x7f060178;
	public static final int _327dp=0x7f060179;
	public static final int _328dp=0x7f06017a;
	public static final int _329dp=0x7f06017b;
	public static final int _32dp=0x7f06017c;
	public static final int _32sp=0x7f06017d;
	public static final int _330dp=0x7f06017e;
	public static final int _331dp=0x7f06017f;
	public static final int _332dp=0x7f060180;
	public static final int _333dp=0x7f060181;
	public static final int _334dp=0x7f060182;
	public static final int _335dp=0x7f060183;
	public static final int _336dp=0x7f060184;
	public static final int _337dp=0x7f060185;
	public static final int _338dp=0x7f060186;
	public static final int _339dp=0x7f060187;
	public static final int _33dp=0x7f060188;
	public static final int _33sp=0x7f060189;
	public static final int _340dp=0x7f06018a;
	public static final int _341dp=0x7f06018b;
	public static final int _342dp=0x7f06018c;
	/**
	 * The last of the five blank finals, set in the static block to 2131100045. That is
	 * 0x7f06018d, between _342dp (0x7f06018c) and _344dp (0x7f06018e).
	 */
	public static final int _343dp;
	public static final int _344dp=0x7f06018e;
	public static final int _345dp=0x7f06018f;
	public static final int _346dp=0x7f060190;
	public static final int _347dp=0x7f060191;
	public static final int _348dp=0x7f060192;
	public static final int _349dp=0x7f060193;
	public static final int _34dp=0x7f060194;
	public static final int _34sp=0x7f060195;
	public static final int _350dp=0x7f060196;
	public static final int _351dp=0x7f060197;
	public static final int _352dp=0x7f060198;
	public static final int _353dp=0x7f060199;
	public static final int _354dp=0x7f06019a;
	public static final int _355dp=0x7f06019b;
	public static final int _356dp=0x7f06019c;
	public static final int _357dp=0x7f06019d;
	public static final int _358dp=0x7f06019e;
	public static final int _359dp=0x7f06019f;
	public static final int _35dp=0x7f0601a0;
	public static final int _35sp=0x7f0601a1;
	public static final int _360dp=0x7f0601a2;
	public static final int _361dp=0x7f0601a3;
	public static final int _362dp=0x7f0601a4;
	public static final int _363dp=0x7f0601a5;
	public static final int _364dp=0x7f0601a6;
	public static final int _365dp=0x7f0601a7;
	public static final int _366dp=0x7f0601a8;
	public static final int _367dp=0x7f0601a9;
	public static final int _368dp=0x7f0601aa;
	public static final int _369dp=0x7f0601ab;
	public static final int _36dp=0x7f0601ac;
	public static final int _36sp=0x7f0601ad;
	public static final int _370dp=0x7f0601ae;
	public static final int _371dp=0x7f0601af;
	public static final int _372dp=0x7f0601b0;
	public static final int _373dp=0x7f0601b1;
	public static final int _374dp=0x7f0601b2;
	public static final int _375dp=0x7f0601b3;
	public static final int _376dp=0x7f0601b4;
	public static final int _377dp=0x7f0601b5;
	public static final int _378dp=0x7f0601b6;
	public static final int _379dp=0x7f0601b7;
	public static final int _37dp=0x7f0601b8;
	public static final int _37sp=0x7f0601b9;
	public static final int _380dp=0x7f0601ba;
	public static final int _381dp=0x7f0601bb;
	public static final int _382dp=0x7f0601bc;
	public static final int _383dp=0x7f0601bd;
	public static final int _384dp=0x7f0601be;
	public static final int _385dp=0x7f0601bf;
	public static final int _386dp=0x7f0601c0;
	public static final int _387dp=0x7f0601c1;
	public static final int _388dp=0x7f0601c2;
	public static final int _389dp=0x7f0601c3;
	public static final int _38dp=0x7f0601c4;
	public static final int _38sp=0x7f0601c5;
	public static final int _390dp=0x7f0601c6;
	public static final int _391dp=0x7f0601c7;
	public static final int _392dp=0x7f0601c8;
	public static final int _393dp=0x7f0601c9;
	public static final int _394dp=0x7f0601ca;
	public static final int _395dp=0x7f0601cb;
	public static final int _396dp=0x7f0601cc;
	public static final int _397dp=0x7f0601cd;
	public static final int _398dp=0x7f0601ce;
	public static final int _399dp=0x7f0601cf;
	public static final int _39dp=0x7f0601d0;
	public static final int _39sp=0x7f0601d1;
	/**
	 * Sits at 0x7f0601d2 (2131100114), after _39sp, by the same rule that placed _2dp after _29sp.
	 */
	public static final int _3dp=0x7f0601d2;
	public static final int _3sp=0x7f0601d3;
	public static final int _400dp=0x7f0601d4;
	public static final int _401dp=0x7f0601d5;
	public static final int _402dp=0x7f0601d6;
	public static final int _403dp=0x7f0601d7;
	public static final int _404dp=0x7f0601d8;
	public static final int _405dp=0x7f0601d9;
	public static final int _406dp=0x7f0601da;
	public static final int _407dp=0x7f0601db;
	public static final int _408dp=0x7f0601dc;
	public static final int _409dp=0x7f0601dd;
	public static final int _40dp=0x7f0601de;
	public static final int _40sp=0x7f0601df;
	public static final int _410dp=0x7f0601e0;
	public static final int _411dp=0x7f0601e1;
	public static final int _412dp=0x7f0601e2;
	public static final int _413dp=0x7f0601e3;
	public static final int _414dp=0x7f0601e4;
	public static final int _415dp=0x7f0601e5;
	public static final int _416dp=0x7f0601e6;
	public static final int _417dp=0x7f0601e7;
	public static final int _418dp=0x7f0601e8;
	public static final int _419dp=0x7f0601e9;
	public static final int _41dp=0x7f0601ea;
	public static final int _41sp=0x7f0601eb;
	public static final int _420dp=0x7f0601ec;
	public static final int _421dp=0x7f0601ed;
	public static final int _422dp=0x7f0601ee;
	public static final int _423dp=0x7f0601ef;
	/**
	 * The last hex literal, 0x7f0601f0, is 2131100144 in decimal. The decimal literals that follow
	 * carry on from that number.
	 */
	public static final int _424dp=0x7f0601f0;

  /**
   * The first decimal literal, 2131100145, is 0x7f0601f1, one above _424dp's 0x7f0601f0. Only the
   * notation changes. To match these fields with a hex dump, convert them; for example, 2131100145
   * minus 2131099648 gives 497, which is 0x1f1.
   */
  public static final int _425dp = 2131100145;
  public static final int _426dp = 2131100146;
  public static final int _427dp = 2131100147;
  public static final int _428dp = 2131100148;
  public static final int _429dp = 2131100149;
  /**
   * 2131100150 is 0x7f0601f6. _42dp follows _429dp for the same reason _22dp follows _229dp.
   */
  public static final int _42dp = 2131100150;
  /**
   * 2131100151 keeps the dp/sp pairing: one above _42dp's 2131100150.
   */
  public static final int _42sp = 2131100151;
  public static final int _430dp = 2131100152;
  public static final int _431dp = 2131100153;
  public static final int _432dp = 2131100154;
  public static final int _433dp = 2131100155;
  public static final int _434dp = 2131100156;
  public static final int _435dp = 2131100157;
  public static final int _436dp = 2131100158;
  public static final int _437dp = 2131100159;
  public static final int _438dp = 2131100160;
  public static final int _439dp = 2131100161;
  public static final int _43dp = 2131100162;
  public static final int _43sp = 2131100163;
  public static final int _440dp = 2131100164;
  public static final int _441dp = 2131100165;
  public static final int _442dp = 2131100166;
  public static final int _443dp = 2131100167;
  public static final int _444dp = 2131100168;
  public static final int _445dp = 2131100169;
  public static final int _446dp = 2131100170;
  public static final int _447dp = 2131100171;
  public static final int _448dp = 2131100172;
  public static final int _449dp = 2131100173;
  public static final int _44dp = 2131100174;
  public static final int _44sp = 2131100175;
  public static final int _450dp = 2131100176;
  public static final int _451dp = 2131100177;
  public static final int _452dp = 2131100178;
  public static final int _453dp = 2131100179;
  public static final int _454dp = 2131100180;
  public static final int _455dp = 2131100181;
  public static final int _456dp = 2131100182;
  public static final int _457dp = 2131100183;
  public static final int _458dp = 2131100184;
  public static final int _459dp = 2131100185;
  public static final int _45dp = 2131100186;
  public static final int _45sp = 2131100187;
  public static final int _460dp = 2131100188;
  public static final int _461dp = 2131100189;
  public static final int _462dp = 2131100190;
  public static final int _463dp = 2131100191;
  public static final int _464dp = 2131100192;
  public static final int _465dp = 2131100193;
  public static final int _466dp = 2131100194;
  public static final int _467dp = 2131100195;
  public static final int _468dp = 2131100196;
  public static final int _469dp = 2131100197;
  public static final int _46dp = 2131100198;
  public static final int _46sp = 2131100199;
  public static final int _470dp = 2131100200;
  public static final int _471dp = 2131100201;
  public static final int _472dp = 2131100202;
  public static final int _473dp = 2131100203;
  public static final int _474dp = 2131100204;
  public static final int _475dp = 2131100205;
  public static final int _476dp = 2131100206;
  public static final int _477dp = 2131100207;
  public static final int _478dp = 2131100208;
  public static final int _479dp = 2131100209;
  public static final int _47dp = 2131100210;
  public static final int _47sp = 2131100211;
  public static final int _480dp = 2131100212;
  public static final int _481dp = 2131100213;
  public static final int _482dp = 2131100214;
  public static final int _483dp = 2131100215;
  public static final int _484dp = 2131100216;
  public static final int _485dp = 2131100217;
  public static final int _486dp = 2131100218;
  public static final int _487dp = 2131100219;
  public static final int _488dp = 2131100220;
  public static final int _489dp = 2131100221;
  public static final int _48dp = 2131100222;
  public static final int _48sp = 2131100223;
  public static final int _490dp = 2131100224;
  public static final int _491dp = 2131100225;
  public static final int _492dp = 2131100226;
  public static final int _493dp = 2131100227;
  public static final int _494dp = 2131100228;
  public static final int _495dp = 2131100229;
  public static final int _496dp = 2131100230;
  public static final int _497dp = 2131100231;
  public static final int _498dp = 2131100232;
  public static final int _499dp = 2131100233;
  public static final int _49dp = 2131100234;
  public static final int _49sp = 2131100235;
  /**
   * 2131100236 is 588 above the first id, which is 0x7f06024c. It sorts after _49sp, so the
   * single-digit sizes stay scattered across the class rather than grouped together.
   */
  public static final int _4dp = 2131100236;
  public static final int _4sp = 2131100237;
  public static final int _500dp = 2131100238;
  public static final int _501dp = 2131100239;
  public static final int _502dp = 2131100240;
  public static final int _503dp = 2131100241;
  public static final int _504dp = 2131100242;
  public static final int _505dp = 2131100243;
  public static final int _506dp = 2131100244;
  public static final int _507dp = 2131100245;
  public static final int _508dp = 2131100246;
  public static final int _509dp = 2131100247;
  /**
   * _50dp and _50sp (2131100248, 2131100249) sit after _509dp, so the sp name of a size is one
   * above its dp name only when both exist.
   */
  public static final int _50dp = 2131100248;
  public static final int _50sp = 2131100249;
  public static final int _510dp = 2131100250;
  public static final int _511dp = 2131100251;
  public static final int _512dp = 2131100252;
  public static final int _513dp = 2131100253;
  public static final int _514dp = 2131100254;
  public static final int _515dp = 2131100255;
  public static final int _516dp = 2131100256;
  public static final int _517dp = 2131100257;
  public static final int _518dp = 2131100258;
  public static final int _519dp = 2131100259;
  public static final int _51dp = 2131100260;
  public static final int _51sp = 2131100261;
  public static final int _520dp = 2131100262;
  public static final int _521dp = 2131100263;
  public static final int _522dp = 2131100264;
  public static final int _523dp = 2131100265;
  public static final int _524dp = 2131100266;
  public static final int _525dp = 2131100267;
  public static final int _526dp = 2131100268;
  public static final int _527dp = 2131100269;
  public static final int _528dp = 2131100270;
  public static final int _529dp = 2131100271;
  public static final int _52dp = 2131100272;
  public static final int _52sp = 2131100273;
  public static final int _530dp = 2131100274;
  public static final int _531dp = 2131100275;
  public static final int _532dp = 2131100276;
  public static final int _533dp = 2131100277;
  public static final int _534dp = 2131100278;
  public static final int _535dp = 2131100279;
  public static final int _536dp = 2131100280;
  public static final int _537dp = 2131100281;
  public static final int _538dp = 2131100282;
  public static final int _539dp = 2131100283;
  public static final int _53dp = 2131100284;
  public static final int _53sp = 2131100285;
  public static final int _540dp = 2131100286;
  public static final int _541dp = 2131100287;
  public static final int _542dp = 2131100288;
  public static final int _543dp = 2131100289;
  public static final int _544dp = 2131100290;
  public static final int _545dp = 2131100291;
  public static final int _546dp = 2131100292;
  public static final int _547dp = 2131100293;
  public static final int _548dp = 2131100294;
  public static final int _549dp = 2131100295;
  public static final int _54dp = 2131100296;
  public static final int _54sp = 2131100297;
  public static final int _550dp = 2131100298;
  public static final int _551dp = 2131100299;
  public static final int _552dp = 2131100300;
  public static final int _553dp = 2131100301;
  public static final int _554dp = 2131100302;
  public static final int _555dp = 2131100303;
  public static final int _556dp = 2131100304;
  public static final int _557dp = 2131100305;
  public static final int _558dp = 2131100306;
  public static final int _559dp = 2131100307;
  public static final int _55dp = 2131100308;
  public static final int _55sp = 2131100309;
  public static final int _560dp = 2131100310;
  public static final int _561dp = 2131100311;
  public static final int _562dp = 2131100312;
  public static final int _563dp = 2131100313;
  public static final int _564dp = 2131100314;
  public static final int _565dp = 2131100315;
  public static final int _566dp = 2131100316;
  public static final int _567dp = 2131100317;
  public static final int _568dp = 2131100318;
  public static final int _569dp = 2131100319;
  public static final int _56dp = 2131100320;
  public static final int _56sp = 2131100321;
  public static final int _570dp = 2131100322;
  public static final int _571dp = 2131100323;
  public static final int _572dp = 2131100324;
  public static final int _573dp = 2131100325;
  public static final int _574dp = 2131100326;
  public static final int _575dp = 2131100327;
  public static final int _576dp = 2131100328;
  public static final int _577dp = 2131100329;
  public static final int _578dp = 2131100330;
  public static final int _579dp = 2131100331;
  public static final int _57dp = 2131100332;
  public static final int _57sp = 2131100333;
  public static final int _580dp = 2131100334;
  public static final int _581dp = 2131100335;
  public static final int _582dp = 2131100336;
  public static final int _583dp = 2131100337;
  public static final int _584dp = 2131100338;
  public static final int _585dp = 2131100339;
  public static final int _586dp = 2131100340;
  public static final int _587dp = 2131100341;
  public static final int _588dp = 2131100342;
  public static final int _589dp = 2131100343;
  public static final int _58dp = 2131100344;
  public static final int _58sp = 2131100345;
  public static final int _590dp = 2131100346;
  public static final int _591dp = 2131100347;
  public static final int _592dp = 2131100348;
  public static final int _593dp = 2131100349;
  public static final int _594dp = 2131100350;
  public static final int _595dp = 2131100351;
  public static final int _596dp = 2131100352;
  public static final int _597dp = 2131100353;
  public static final int _598dp = 2131100354;
  public static final int _599dp = 2131100355;
  public static final int _59dp = 2131100356;
  public static final int _59sp = 2131100357;
  /**
   * 2131100358 is 0x7f0602c6, after _59sp and before _600dp.
   */
  public static final int _5dp = 2131100358;
  public static final int _5sp = 2131100359;
  public static final int _600dp = 2131100360;
  public static final int _601dp = 2131100361;
  public static final int _602dp = 2131100362;
  public static final int _603dp = 2131100363;
  public static final int _604dp = 2131100364;
  public static final int _605dp = 2131100365;
  public static final int _606dp = 2131100366;
  public static final int _607dp = 2131100367;
  public static final int _608dp = 2131100368;
  public static final int _609dp = 2131100369;
  public static final int _60dp = 2131100370;
  public static final int _60sp = 2131100371;
  public static final int _610dp = 2131100372;
  public static final int _611dp = 2131100373;
  public static final int _612dp = 2131100374;
  public static final int _613dp = 2131100375;
  public static final int _614dp = 2131100376;
  public static final int _615dp = 2131100377;
  public static final int _616dp = 2131100378;
  public static final int _617dp = 2131100379;
  public static final int _618dp = 2131100380;
  public static final int _619dp = 2131100381;
  public static final int _61dp = 2131100382;
  public static final int _61sp = 2131100383;
  public static final int _620dp = 2131100384;
  public static final int _621dp = 2131100385;
  public static final int _622dp = 2131100386;
  public static final int _623dp = 2131100387;
  public static final int _624dp = 2131100388;
  public static final int _625dp = 2131100389;
  public static final int _626dp = 2131100390;
  public static final int _627dp = 2131100391;
  public static final int _628dp = 2131100392;
  public static final int _629dp = 2131100393;
  public static final int _62dp = 2131100394;
  public static final int _62sp = 2131100395;
  public static final int _630dp = 2131100396;
  public static final int _631dp = 2131100397;
  public static final int _632dp = 2131100398;
  public static final int _633dp = 2131100399;
  public static final int _634dp = 2131100400;
  public static final int _635dp = 2131100401;
  public static final int _636dp = 2131100402;
  public static final int _637dp = 2131100403;
  public static final int _638dp = 2131100404;
  public static final int _639dp = 2131100405;
  public static final int _63dp = 2131100406;
  public static final int _63sp = 2131100407;
  public static final int _640dp = 2131100408;
  public static final int _641dp = 2131100409;
  public static final int _642dp = 2131100410;
  public static final int _643dp = 2131100411;
  public static final int _644dp = 2131100412;
  public static final int _645dp = 2131100413;
  public static final int _646dp = 2131100414;
  public static final int _647dp = 2131100415;
  public static final int _648dp = 2131100416;
  public static final int _649dp = 2131100417;
  public static final int _64dp = 2131100418;
  public static final int _64sp = 2131100419;
  public static final int _650dp = 2131100420;
  public static final int _651dp = 2131100421;
  public static final int _652dp = 2131100422;
  public static final int _653dp = 2131100423;
  public static final int _654dp = 2131100424;
  public static final int _655dp = 2131100425;
  public static final int _656dp = 2131100426;
  public static final int _657dp = 2131100427;
  public static final int _658dp = 2131100428;
  public static final int _659dp = 2131100429;
  public static final int _65dp = 2131100430;
  public static final int _65sp = 2131100431;
  public static final int _660dp = 2131100432;
  public static final int _661dp = 2131100433;
  public static final int _662dp = 2131100434;
  public static final int _663dp = 2131100435;
  public static final int _664dp = 2131100436;
  public static final int _665dp = 2131100437;
  public static final int _666dp = 2131100438;
  public static final int _667dp = 2131100439;
  public static final int _668dp = 2131100440;
  public static final int _669dp = 2131100441;
  public static final int _66dp = 2131100442;
  public static final int _66sp = 2131100443;
  public static final int _670dp = 2131100444;
  public static final int _671dp = 2131100445;
  public static final int _672dp = 2131100446;
  public static final int _673dp = 2131100447;
  public static final int _674dp = 2131100448;
  public static final int _675dp = 2131100449;
  public static final int _676dp = 2131100450;
  public static final int _677dp = 2131100451;
  public static final int _678dp = 2131100452;
  public static final int _679dp = 2131100453;
  public static final int _67dp = 2131100454;
  public static final int _67sp = 2131100455;
  public static final int _680dp = 2131100456;
  public static final int _681dp = 2131100457;
  public static final int _682dp = 2131100458;
  public static final int _683dp = 2131100459;
  public static final int _684dp = 2131100460;
  public static final int _685dp = 2131100461;
  public static final int _686dp = 2131100462;
  public static final int _687dp = 2131100463;
  public static final int _688dp = 2131100464;
  public static final int _689dp = 2131100465;
  public static final int _68dp = 2131100466;
  public static final int _68sp = 2131100467;
  public static final int _690dp = 2131100468;
  public static final int _691dp = 2131100469;
  public static final int _692dp = 2131100470;
  public static final int _693dp = 2131100471;
  public static final int _694dp = 2131100472;
  public static final int _695dp = 2131100473;
  public static final int _696dp = 2131100474;
  public static final int _697dp = 2131100475;
  public static final int _698dp = 2131100476;
  public static final int _699dp = 2131100477;
  public static final int _69dp = 2131100478;
  public static final int _69sp = 2131100479;
  /**
   * 2131100480 is 832 above the first id, which is 0x7f060340.
   */
  public static final int _6dp = 2131100480;
  public static final int _6sp = 2131100481;
  public static final int _700dp = 2131100482;
  public static final int _701dp = 2131100483;
  public static final int _702dp = 2131100484;
  public static final int _703dp = 2131100485;
  public static final int _704dp = 2131100486;
  public static final int _705dp = 2131100487;
  public static final int _706dp = 2131100488;
  public static final int _707dp = 2131100489;
  public static final int _708dp = 2131100490;
  public static final int _709dp = 2131100491;
  public static final int _70dp = 2131100492;
  public static final int _70sp = 2131100493;
  public static final int _710dp = 2131100494;
  public static final int _711dp = 2131100495;
  public static final int _712dp = 2131100496;
  public static final int _713dp = 2131100497;
  public static final int _714dp = 2131100498;
  public static final int _715dp = 2131100499;
  public static final int _716dp = 2131100500;
  public static final int _717dp = 2131100501;
  public static final int _718dp = 2131100502;
  public static final int _719dp = 2131100503;
  public static final int _71dp = 2131100504;
  public static final int _71sp = 2131100505;
  public static final int _720dp = 2131100506;
  public static final int _721dp = 2131100507;
  public static final int _722dp = 2131100508;
  public static final int _723dp = 2131100509;
  public static final int _724dp = 2131100510;
  public static final int _725dp = 2131100511;
  public static final int _726dp = 2131100512;
  public static final int _727dp = 2131100513;
  public static final int _728dp = 2131100514;
  public static final int _729dp = 2131100515;
  public static final int _72dp = 2131100516;
  public static final int _72sp = 2131100517;
  public static final int _730dp = 2131100518;
  public static final int _731dp = 2131100519;
  public static final int _732dp = 2131100520;
  public static final int _733dp = 2131100521;
  public static final int _734dp = 2131100522;
  public static final int _735dp = 2131100523;
  public static final int _736dp = 2131100524;
  public static final int _737dp = 2131100525;
  public static final int _738dp = 2131100526;
  public static final int _739dp = 2131100527;
  public static final int _73dp = 2131100528;
  public static final int _73sp = 2131100529;
  public static final int _740dp = 2131100530;
  public static final int _741dp = 2131100531;
  public static final int _742dp = 2131100532;
  public static final int _743dp = 2131100533;
  public static final int _744dp = 2131100534;
  public static final int _745dp = 2131100535;
  public static final int _746dp = 2131100536;
  public static final int _747dp = 2131100537;
  public static final int _748dp = 2131100538;
  public static final int _749dp = 2131100539;
  public static final int _74dp = 2131100540;
  public static final int _74sp = 2131100541;
  public static final int _750dp = 2131100542;
  public static final int _751dp = 2131100543;
  public static final int _752dp = 2131100544;
  public static final int _753dp = 2131100545;
  public static final int _754dp = 2131100546;
  public static final int _755dp = 2131100547;
  public static final int _756dp = 2131100548;
  public static final int _757dp = 2131100549;
  public static final int _758dp = 2131100550;
  public static final int _759dp = 2131100551;
  public static final int _75dp = 2131100552;
  public static final int _75sp = 2131100553;
  public static final int _760dp = 2131100554;
  public static final int _761dp = 2131100555;
  public static final int _762dp = 2131100556;
  public static final int _763dp = 2131100557;
  public static final int _764dp = 2131100558;
  public static final int _765dp = 2131100559;
  public static final int _766dp = 2131100560;
  public static final int _767dp = 2131100561;
  public static final int _768dp = 2131100562;
  public static final int _769dp = 2131100563;
  public static final int _76dp = 2131100564;
  public static final int _76sp = 2131100565;
  public static final int _770dp = 2131100566;
  public static final int _771dp = 2131100567;
  public static final int _772dp = 2131100568;
  public static final int _773dp = 2131100569;
  public static final int _774dp = 2131100570;
  public static final int _775dp = 2131100571;
  public static final int _776dp = 2131100572;
  public static final int _777dp = 2131100573;
  public static final int _778dp = 2131100574;
  public static final int _779dp = 2131100575;
  public static final int _77dp = 2131100576;
  public static final int _77sp = 2131100577;
  public static final int _780dp = 2131100578;
  public static final int _781dp = 2131100579;
  public static final int _782dp = 2131100580;
  public static final int _783dp = 2131100581;
  public static final int _784dp = 2131100582;
  public static final int _785dp = 2131100583;
  public static final int _786dp = 2131100584;
  public static final int _787dp = 2131100585;
  public static final int _788dp = 2131100586;
  public static final int _789dp = 2131100587;
  public static final int _78dp = 2131100588;
  public static final int _78sp = 2131100589;
  public static final int _790dp = 2131100590;
  public static final int _791dp = 2131100591;
  public static final int _792dp = 2131100592;
  public static final int _793dp = 2131100593;
  public static final int _794dp = 2131100594;
  public static final int _795dp = 2131100595;
  public static final int _796dp = 2131100596;
  public static final int _797dp = 2131100597;
  public static final int _798dp = 2131100598;
  public static final int _799dp = 2131100599;
  public static final int _79dp = 2131100600;
  public static final int _79sp = 2131100601;
  /**
   * 2131100602 is 0x7f0603ba, after _79sp at 2131100601.
   */
  public static final int _7dp = 2131100602;
  public static final int _7sp = 2131100603;
  public static final int _800dp = 2131100604;
  public static final int _801dp = 2131100605;
  public static final int _802dp = 2131100606;
  public static final int _803dp = 2131100607;
  public static final int _804dp = 2131100608;
  public static final int _805dp = 2131100609;
  public static final int _806dp = 2131100610;
  public static final int _807dp = 2131100611;
  public static final int _808dp = 2131100612;
  public static final int _809dp = 2131100613;
  public static final int _80dp = 2131100614;
  public static final int _80sp = 2131100615;
  public static final int _810dp = 2131100616;
  public static final int _811dp = 2131100617;
  public static final int _812dp = 2131100618;
  public static final int _813dp = 2131100619;
  public static final int _814dp = 2131100620;
  public static final int _815dp = 2131100621;
  public static final int _816dp = 2131100622;
  public static final int _817dp = 2131100623;
  public static final int _818dp = 2131100624;
  public static final int _819dp = 2131100625;
  public static final int _81dp = 2131100626;
  public static final int _81sp = 2131100627;
  public static final int _820dp = 2131100628;
  public static final int _821dp = 2131100629;
  public static final int _822dp = 2131100630;
  public static final int _823dp = 2131100631;
  public static final int _824dp = 2131100632;
  public static final int _825dp = 2131100633;
  public static final int _826dp = 2131100634;
  public static final int _827dp = 2131100635;
  public static final int _828dp = 2131100636;
  public static final int _829dp = 2131100637;
  public static final int _82dp = 2131100638;
  public static final int _82sp = 2131100639;
  public static final int _830dp = 2131100640;

    /**
     * Continues the sequence with 2131100641, one above _830dp's 2131100640. The change in
     * indentation has no effect on the values.
     */
    public static final int _831dp = 2131100641;
    public static final int _832dp = 2131100642;
    public static final int _833dp = 2131100643;
    public static final int _834dp = 2131100644;
    public static final int _835dp = 2131100645;
    public static final int _836dp = 2131100646;
    public static final int _837dp = 2131100647;
    public static final int _838dp = 2131100648;
    public static final int _839dp = 2131100649;
    public static final int _83dp = 2131100650;
    public static final int _83sp = 2131100651;
    public static final int _840dp = 2131100652;
    public static final int _841dp = 2131100653;
    public static final int _842dp = 2131100654;
    public static final int _843dp = 2131100655;
    public static final int _844dp = 2131100656;
    public static final int _845dp = 2131100657;
    public static final int _846dp = 2131100658;
    public static final int _847dp = 2131100659;
    public static final int _848dp = 2131100660;
    public static final int _849dp = 2131100661;
    public static final int _84dp = 2131100662;
    public static final int _84sp = 2131100663;
    public static final int _850dp = 2131100664;
    public static final int _851dp = 2131100665;
    public static final int _852dp = 2131100666;
    public static final int _853dp = 2131100667;
    public static final int _854dp = 2131100668;
    public static final int _855dp = 2131100669;
    public static final int _856dp = 2131100670;
    public static final int _857dp = 2131100671;
    public static final int _858dp = 2131100672;
    public static final int _859dp = 2131100673;
    public static final int _85dp = 2131100674;
    public static final int _85sp = 2131100675;
    public static final int _860dp = 2131100676;
    public static final int _861dp = 2131100677;
    public static final int _862dp = 2131100678;
    public static final int _863dp = 2131100679;
    public static final int _864dp = 2131100680;
    public static final int _865dp = 2131100681;
    public static final int _866dp = 2131100682;
    public static final int _867dp = 2131100683;
    public static final int _868dp = 2131100684;
    public static final int _869dp = 2131100685;
    public static final int _86dp = 2131100686;
    public static final int _86sp = 2131100687;
    public static final int _870dp = 2131100688;
    public static final int _871dp = 2131100689;
    public static final int _872dp = 2131100690;
    public static final int _873dp = 2131100691;
    public static final int _874dp = 2131100692;
    public static final int _875dp = 2131100693;
    public static final int _876dp = 2131100694;
    public static final int _877dp = 2131100695;
    public static final int _878dp = 2131100696;
    public static final int _879dp = 2131100697;
    public static final int _87dp = 2131100698;
    public static final int _87sp = 2131100699;
    public static final int _880dp = 2131100700;
    public static final int _881dp = 2131100701;
    public static final int _882dp = 2131100702;
    public static final int _883dp = 2131100703;
    public static final int _884dp = 2131100704;
    public static final int _885dp = 2131100705;
    public static final int _886dp = 2131100706;
    public static final int _887dp = 2131100707;
    public static final int _888dp = 2131100708;
    public static final int _889dp = 2131100709;
    public static final int _88dp = 2131100710;
    public static final int _88sp = 2131100711;
    public static final int _890dp = 2131100712;
    public static final int _891dp = 2131100713;
    public static final int _892dp = 2131100714;
    public static final int _893dp = 2131100715;
    public static final int _894dp = 2131100716;
    public static final int _895dp = 2131100717;
    public static final int _896dp = 2131100718;
    public static final int _897dp = 2131100719;
    public static final int _898dp = 2131100720;
    public static final int _899dp = 2131100721;
    public static final int _89dp = 2131100722;
    public static final int _89sp = 2131100723;
    /**
     * 2131100724 is 0x7f060434. Like every single-digit name, it sorts after the _89 entries.
     */
    public static final int _8dp = 2131100724;
    public static final int _8sp = 2131100725;
    public static final int _900dp = 2131100726;
    public static final int _901dp = 2131100727;
    public static final int _902dp = 2131100728;
    public static final int _903dp = 2131100729;
    public static final int _904dp = 2131100730;
    public static final int _905dp = 2131100731;
    public static final int _906dp = 2131100732;
    public static final int _907dp = 2131100733;
    public static final int _908dp = 2131100734;
    public static final int _909dp = 2131100735;
    public static final int _90dp = 2131100736;
    public static final int _90sp = 2131100737;
    public static final int _910dp = 2131100738;
    public static final int _911dp = 2131100739;
    public static final int _912dp = 2131100740;
    public static final int _913dp = 2131100741;
    public static final int _914dp = 2131100742;
    public static final int _915dp = 2131100743;
    public static final int _916dp = 2131100744;
    public static final int _917dp = 2131100745;
    public static final int _918dp = 2131100746;
    public static final int _919dp = 2131100747;
    public static final int _91dp = 2131100748;
    public static final int _91sp = 2131100749;
    public static final int _920dp = 2131100750;
    public static final int _921dp = 2131100751;
    public static final int _922dp = 2131100752;
    public static final int _923dp = 2131100753;
    public static final int _924dp = 2131100754;
    public static final int _925dp = 2131100755;
    public static final int _926dp = 2131100756;
    public static final int _927dp = 2131100757;
    public static final int _928dp = 2131100758;
    public static final int _929dp = 2131100759;
    public static final int _92dp = 2131100760;
    public static final int _92sp = 2131100761;
    public static final int _930dp = 2131100762;
    public static final int _931dp = 2131100763;
    public static final int _932dp = 2131100764;
    public static final int _933dp = 2131100765;
    public static final int _934dp = 2131100766;
    public static final int _935dp = 2131100767;
    public static final int _936dp = 2131100768;
    public static final int _937dp = 2131100769;
    public static final int _938dp = 2131100770;
    public static final int _939dp = 2131100771;
    public static final int _93dp = 2131100772;
    public static final int _93sp = 2131100773;
    public static final int _940dp = 2131100774;
    public static final int _941dp = 2131100775;
    public static final int _942dp = 2131100776;
    public static final int _943dp = 2131100777;
    public static final int _944dp = 2131100778;
    public static final int _945dp = 2131100779;
    public static final int _946dp = 2131100780;
    public static final int _947dp = 2131100781;
    public static final int _948dp = 2131100782;
    public static final int _949dp = 2131100783;
    public static final int _94dp = 2131100784;
    public static final int _94sp = 2131100785;
    public static final int _950dp = 2131100786;
    public static final int _951dp = 2131100787;
    public static final int _952dp = 2131100788;
    public static final int _953dp = 2131100789;
    public static final int _954dp = 2131100790;
    public static final int _955dp = 2131100791;
    public static final int _956dp = 2131100792;
    public static final int _957dp = 2131100793;
    public static final int _958dp = 2131100794;
    public static final int _959dp = 2131100795;
    public static final int _95dp = 2131100796;
    public static final int _95sp = 2131100797;
    public static final int _960dp = 2131100798;
    public static final int _961dp = 2131100799;
    public static final int _962dp = 2131100800;
    public static final int _963dp = 2131100801;
    public static final int _964dp = 2131100802;
    public static final int _965dp = 2131100803;
    public static final int _966dp = 2131100804;
    public static final int _967dp = 2131100805;
    public static final int _968dp = 2131100806;
    public static final int _969dp = 2131100807;
    public static final int _96dp = 2131100808;
    public static final int _96sp = 2131100809;
    public static final int _970dp = 2131100810;
    public static final int _971dp = 2131100811;
    public static final int _972dp = 2131100812;
    public static final int _973dp = 2131100813;
    public static final int _974dp = 2131100814;
    public static final int _975dp = 2131100815;
    public static final int _976dp = 2131100816;
    public static final int _977dp = 2131100817;
    public static final int _978dp = 2131100818;
    public static final int _979dp = 2131100819;
    public static final int _97dp = 2131100820;
    public static final int _97sp = 2131100821;
    public static final int _980dp = 2131100822;
    public static final int _981dp = 2131100823;
    public static final int _982dp = 2131100824;
    public static final int _983dp = 2131100825;
    public static final int _984dp = 2131100826;
    public static final int _985dp = 2131100827;
    public static final int _986dp = 2131100828;
    public static final int _987dp = 2131100829;
    public static final int _988dp = 2131100830;
    public static final int _989dp = 2131100831;
    public static final int _98dp = 2131100832;
    public static final int _98sp = 2131100833;
    public static final int _990dp = 2131100834;
    public static final int _991dp = 2131100835;
    public static final int _992dp = 2131100836;
    public static final int _993dp = 2131100837;
    public static final int _994dp = 2131100838;
    public static final int _995dp = 2131100839;
    public static final int _996dp = 2131100840;
    public static final int _997dp = 2131100841;
    public static final int _998dp = 2131100842;
    public static final int _999dp = 2131100843;
    public static final int _99dp = 2131100844;
    public static final int _99sp = 2131100845;
    /**
     * 2131100846 is 0x7f0604ae. _9dp and _9sp close the names that have a digit after the
     * underscore.
     */
    public static final int _9dp = 2131100846;
    public static final int _9sp = 2131100847;
    /**
     * Names beginning "_m" sort after every "_<digit>" name, because 'm' (0x6d) is above '9'
     * (0x39). So _m1000dp takes 2131100848, one above _9sp's 2131100847. The prefix is part of the
     * name only. Nothing in this class gives the id a sign or any arithmetic meaning.
     */
    public static final int _m1000dp = 2131100848;
    /**
     * Follows the same ordering inside the _m names as among the plain ones: _m1000dp (2131100848)
     * comes before _m100dp (2131100849).
     */
    public static final int _m100dp = 2131100849;
    public static final int _m101dp = 2131100850;
    public static final int _m102dp = 2131100851;
    public static final int _m103dp = 2131100852;
    public static final int _m104dp = 2131100853;
    public static final int _m105dp = 2131100854;
    public static final int _m106dp = 2131100855;
    public static final int _m107dp = 2131100856;
    public static final int _m108dp = 2131100857;
    public static final int _m109dp = 2131100858;
    /**
     * _m10dp follows _m109dp, as _10dp follows _109sp. No _m field has an sp form, so ids in this
     * run rise by one per size-name.
     */
    public static final int _m10dp = 2131100859;
    public static final int _m110dp = 2131100860;
    public static final int _m111dp = 2131100861;
    public static final int _m112dp = 2131100862;
    public static final int _m113dp = 2131100863;
    public static final int _m114dp = 2131100864;
    public static final int _m115dp = 2131100865;
    public static final int _m116dp = 2131100866;
    public static final int _m117dp = 2131100867;
    public static final int _m118dp = 2131100868;
    public static final int _m119dp = 2131100869;
    public static final int _m11dp = 2131100870;
    public static final int _m120dp = 2131100871;
    public static final int _m121dp = 2131100872;
    public static final int _m122dp = 2131100873;
    public static final int _m123dp = 2131100874;
    public static final int _m124dp = 2131100875;
    public static final int _m125dp = 2131100876;
    public static final int _m126dp = 2131100877;
    public static final int _m127dp = 2131100878;
    public static final int _m128dp = 2131100879;
    public static final int _m129dp = 2131100880;
    public static final int _m12dp = 2131100881;
    public static final int _m130dp = 2131100882;
    public static final int _m131dp = 2131100883;
    public static final int _m132dp = 2131100884;
    public static final int _m133dp = 2131100885;
    public static final int _m134dp = 2131100886;
    public static final int _m135dp = 2131100887;
    public static final int _m136dp = 2131100888;
    public static final int _m137dp = 2131100889;
    public static final int _m138dp = 2131100890;
    public static final int _m139dp = 2131100891;
    public static final int _m13dp = 2131100892;
    public static final int _m140dp = 2131100893;
    public static final int _m141dp = 2131100894;
    public static final int _m142dp = 2131100895;
    public static final int _m143dp = 2131100896;
    public static final int _m144dp = 2131100897;
    public static final int _m145dp = 2131100898;
    public static final int _m146dp = 2131100899;
    public static final int _m147dp = 2131100900;
    public static final int _m148dp = 2131100901;
    public static final int _m149dp = 2131100902;
    public static final int _m14dp = 2131100903;
    public static final int _m150dp = 2131100904;
    public static final int _m151dp = 2131100905;
    public static final int _m152dp = 2131100906;
    public static final int _m153dp = 2131100907;
    public static final int _m154dp = 2131100908;
    public static final int _m155dp = 2131100909;
    public static final int _m156dp = 2131100910;
    public static final int _m157dp = 2131100911;
    public static final int _m158dp = 2131100912;
    public static final int _m159dp = 2131100913;
    public static final int _m15dp = 2131100914;
    public static final int _m160dp = 2131100915;
    public static final int _m161dp = 2131100916;
    public static final int _m162dp = 2131100917;
    public static final int _m163dp = 2131100918;
    public static final int _m164dp = 2131100919;
    public static final int _m165dp = 2131100920;
    public static final int _m166dp = 2131100921;
    public static final int _m167dp = 2131100922;
    public static final int _m168dp = 2131100923;
    public static final int _m169dp = 2131100924;
    public static final int _m16dp = 2131100925;
    public static final int _m170dp = 2131100926;
    public static final int _m171dp = 2131100927;
    public static final int _m172dp = 2131100928;
    public static final int _m173dp = 2131100929;
    public static final int _m174dp = 2131100930;
    public static final int _m175dp = 2131100931;
    public static final int _m176dp = 2131100932;
    public static final int _m177dp = 2131100933;
    public static final int _m178dp = 2131100934;
    public static final int _m179dp = 2131100935;
    public static final int _m17dp = 2131100936;
    public static final int _m180dp = 2131100937;
    public static final int _m181dp = 2131100938;
    public static final int _m182dp = 2131100939;
    public static final int _m183dp = 2131100940;
    public static final int _m184dp = 2131100941;
    public static final int _m185dp = 2131100942;
    public static final int _m186dp = 2131100943;
    public static final int _m187dp = 2131100944;
    public static final int _m188dp = 2131100945;
    public static final int _m189dp = 2131100946;
    public static final int _m18dp = 2131100947;
    public static final int _m190dp = 2131100948;
    public static final int _m191dp = 2131100949;
    public static final int _m192dp = 2131100950;
    public static final int _m193dp = 2131100951;
    public static final int _m194dp = 2131100952;
    public static final int _m195dp = 2131100953;
    public static final int _m196dp = 2131100954;
    public static final int _m197dp = 2131100955;
    public static final int _m198dp = 2131100956;
    public static final int _m199dp = 2131100957;
    public static final int _m19dp = 2131100958;
    /**
     * "_m1d" sorts after "_m19dp" and before "_m200dp", giving 2131100959.
     */
    public static final int _m1dp = 2131100959;
    public static final int _m200dp = 2131100960;
    public static final int _m201dp = 2131100961;
    public static final int _m202dp = 2131100962;
    public static final int _m203dp = 2131100963;
    public static final int _m204dp = 2131100964;
    public static final int _m205dp = 2131100965;
    public static final int _m206dp = 2131100966;
    public static final int _m207dp = 2131100967;
    public static final int _m208dp = 2131100968;
    public static final int _m209dp = 2131100969;
    public static final int _m20dp = 2131100970;
    public static final int _m210dp = 2131100971;
    public static final int _m211dp = 2131100972;
    public static final int _m212dp = 2131100973;
    public static final int _m213dp = 2131100974;
    public static final int _m214dp = 2131100975;
    public static final int _m215dp = 2131100976;
    public static final int _m216dp = 2131100977;
    public static final int _m217dp = 2131100978;
    public static final int _m218dp = 2131100979;
    public static final int _m219dp = 2131100980;
    public static final int _m21dp = 2131100981;
    public static final int _m220dp = 2131100982;
    public static final int _m221dp = 2131100983;
    public static final int _m222dp = 2131100984;
    public static final int _m223dp = 2131100985;
    public static final int _m224dp = 2131100986;
    public static final int _m225dp = 2131100987;
    public static final int _m226dp = 2131100988;
    public static final int _m227dp = 2131100989;
    public static final int _m228dp = 2131100990;
    public static final int _m229dp = 2131100991;
    public static final int _m22dp = 2131100992;
    public static final int _m230dp = 2131100993;
    public static final int _m231dp = 2131100994;
    public static final int _m232dp = 2131100995;
    public static final int _m233dp = 2131100996;
    public static final int _m234dp = 2131100997;
    public static final int _m235dp = 2131100998;
    public static final int _m236dp = 2131100999;
    public static final int _m237dp = 2131101000;
    public static final int _m238dp = 2131101001;
    public static final int _m239dp = 2131101002;
    public static final int _m23dp = 2131101003;
    public static final int _m240dp = 2131101004;
    public static final int _m241dp = 2131101005;
    public static final int _m242dp = 2131101006;
    public static final int _m243dp = 2131101007;
    public static final int _m244dp = 2131101008;
    public static final int _m245dp = 2131101009;
    public static final int _m246dp = 2131101010;
    public static final int _m247dp = 2131101011;
    public static final int _m248dp = 2131101012;
    public static final int _m249dp = 2131101013;
    public static final int _m24dp = 2131101014;
    public static final int _m250dp = 2131101015;
    public static final int _m251dp = 2131101016;
    public static final int _m252dp = 2131101017;
    public static final int _m253dp = 2131101018;
    public static final int _m254dp = 2131101019;
    public static final int _m255dp = 2131101020;
    public static final int _m256dp = 2131101021;
    public static final int _m257dp = 2131101022;
    public static final int _m258dp = 2131101023;
    public static final int _m259dp = 2131101024;
    public static final int _m25dp = 2131101025;
    public static final int _m260dp = 2131101026;
    public static final int _m261dp = 2131101027;
    public static final int _m262dp = 2131101028;
    public static final int _m263dp = 2131101029;
    public static final int _m264dp = 2131101030;
    public static final int _m265dp = 2131101031;
    public static final int _m266dp = 2131101032;
    public static final int _m267dp = 2131101033;
    public static final int _m268dp = 2131101034;
    public static final int _m269dp = 2131101035;
    public static final int _m26dp = 2131101036;
    public static final int _m270dp = 2131101037;
    public static final int _m271dp = 2131101038;
    public static final int _m272dp = 2131101039;
    public static final int _m273dp = 2131101040;
    public static final int _m274dp = 2131101041;
    public static final int _m275dp = 2131101042;
    public static final int _m276dp = 2131101043;
    public static final int _m277dp = 2131101044;
    public static final int _m278dp = 2131101045;
    public static final int _m279dp = 2131101046;
    public static final int _m27dp = 2131101047;
    public static final int _m280dp = 2131101048;
    public static final int _m281dp = 2131101049;
    public static final int _m282dp = 2131101050;
    public static final int _m283dp = 2131101051;
    public static final int _m284dp = 2131101052;
    public static final int _m285dp = 2131101053;
    public static final int _m286dp = 2131101054;
    public static final int _m287dp = 2131101055;
    public static final int _m288dp = 2131101056;
    public static final int _m289dp = 2131101057;
    public static final int _m28dp = 2131101058;
    public static final int _m290dp = 2131101059;
    public static final int _m291dp = 2131101060;
    public static final int _m292dp = 2131101061;
    public static final int _m293dp = 2131101062;
    public static final int _m294dp = 2131101063;
    public static final int _m295dp = 2131101064;
    public static final int _m296dp = 2131101065;
    public static final int _m297dp = 2131101066;
    public static final int _m298dp = 2131101067;
    public static final int _m299dp = 2131101068;
    public static final int _m29dp = 2131101069;
    /**
     * 2131101070 sits after _m29dp and before _m300dp, by the same character rule.
     */
    public static final int _m2dp = 2131101070;
    public static final int _m300dp = 2131101071;
    public static final int _m301dp = 2131101072;
    public static final int _m302dp = 2131101073;
    public static final int _m303dp = 2131101074;
    public static final int _m304dp = 2131101075;
    public static final int _m305dp = 2131101076;
    public static final int _m306dp = 2131101077;
    public static final int _m307dp = 2131101078;
    public static final int _m308dp = 2131101079;
    public static final int _m309dp = 2131101080;
    public static final int _m30dp = 2131101081;
    public static final int _m310dp = 2131101082;
    public static final int _m311dp = 2131101083;
    public static final int _m312dp = 2131101084;
    public static final int _m313dp = 2131101085;
    public static final int _m314dp = 2131101086;
    public static final int _m315dp = 2131101087;
    public static final int _m316dp = 2131101088;
    public static final int _m317dp = 2131101089;
    public static final int _m318dp = 2131101090;
    public static final int _m319dp = 2131101091;
    public static final int _m31dp = 2131101092;
    public static final int _m320dp = 2131101093;
    public static final int _m321dp = 2131101094;
    public static final int _m322dp = 2131101095;
    public static final int _m323dp = 2131101096;
    public static final int _m324dp = 2131101097;
    public static final int _m325dp = 2131101098;
    public static final int _m326dp = 2131101099;
    public static final int _m327dp = 2131101100;
    public static final int _m328dp = 2131101101;
    public static final int _m329dp = 2131101102;
    public static final int _m32dp = 2131101103;
    public static final int _m330dp = 2131101104;
    public static final int _m331dp = 2131101105;
    public static final int _m332dp = 2131101106;
    public static final int _m333dp = 2131101107;
    public static final int _m334dp = 2131101108;
    public static final int _m335dp = 2131101109;
    public static final int _m336dp = 2131101110;
    public static final int _m337dp = 2131101111;
    public static final int _m338dp = 2131101112;
    public static final int _m339dp = 2131101113;
    public static final int _m33dp = 2131101114;
    public static final int _m340dp = 2131101115;
    public static final int _m341dp = 2131101116;
    public static final int _m342dp = 2131101117;
    public static final int _m343dp = 2131101118;
    public static final int _m344dp = 2131101119;
    /**
     * 2131101120 is 0x7f0605c0. The next field shown is 469 higher, so neighbouring fields cannot
     * be assumed one apart. Never build an id by adding an offset to another field; name the field
     * you need.
     */
    public static final int _m345dp = 2131101120;

    /**
     * "final static" and "static final" are the same modifiers in a different order. The value
     * 2131101589 (0x7f060795) is still a compile-time constant that callers inline.
     */
    public final static int _m768dp = 2131101589;
    public final static int _m769dp = 2131101590;
    public final static int _m76dp = 2131101591;
    public final static int _m770dp = 2131101592;
    public final static int _m771dp = 2131101593;
    public final static int _m772dp = 2131101594;
    public final static int _m773dp = 2131101595;
    public final static int _m774dp = 2131101596;
    public final static int _m775dp = 2131101597;
    public final static int _m776dp = 2131101598;
    public final static int _m777dp = 2131101599;
    public final static int _m778dp = 2131101600;
    public final static int _m779dp = 2131101601;
    public final static int _m77dp = 2131101602;
    public final static int _m780dp = 2131101603;
    public final static int _m781dp = 2131101604;
    public final static int _m782dp = 2131101605;
    public final static int _m783dp = 2131101606;
    public final static int _m784dp = 2131101607;
    public final static int _m785dp = 2131101608;
    public final static int _m786dp = 2131101609;
    public final static int _m787dp = 2131101610;
    public final static int _m788dp = 2131101611;
    public final static int _m789dp = 2131101612;
    public final static int _m78dp = 2131101613;
    public final static int _m790dp = 2131101614;
    public final static int _m791dp = 2131101615;
    public final static int _m792dp = 2131101616;
    public final static int _m793dp = 2131101617;
    public final static int _m794dp = 2131101618;
    public final static int _m795dp = 2131101619;
    public final static int _m796dp = 2131101620;
    public final static int _m797dp = 2131101621;
    public final static int _m798dp = 2131101622;
    public final static int _m799dp = 2131101623;
    public final static int _m79dp = 2131101624;
    /**
     * "_m7d" sorts after all "_m7<digit>" names, so _m7dp (2131101625) falls between _m79dp and
     * _m800dp.
     */
    public final static int _m7dp = 2131101625;
    public final static int _m800dp = 2131101626;
    public final static int _m801dp = 2131101627;
    public final static int _m802dp = 2131101628;
    public final static int _m803dp = 2131101629;
    public final static int _m804dp = 2131101630;
    public final static int _m805dp = 2131101631;
    public final static int _m806dp = 2131101632;
    public final static int _m807dp = 2131101633;
    public final static int _m808dp = 2131101634;
    public final static int _m809dp = 2131101635;
    public final static int _m80dp = 2131101636;
    public final static int _m810dp = 2131101637;
    public final static int _m811dp = 2131101638;
    public final static int _m812dp = 2131101639;
    public final static int _m813dp = 2131101640;
    public final static int _m814dp = 2131101641;
    public final static int _m815dp = 2131101642;
    public final static int _m816dp = 2131101643;
    public final static int _m817dp = 2131101644;
    public final static int _m818dp = 2131101645;
    public final static int _m819dp = 2131101646;
    public final static int _m81dp = 2131101647;
    public final static int _m820dp = 2131101648;
    public final static int _m821dp = 2131101649;
    public final static int _m822dp = 2131101650;
    public final static int _m823dp = 2131101651;
    public final static int _m824dp = 2131101652;
    public final static int _m825dp = 2131101653;
    public final static int _m826dp = 2131101654;
    public final static int _m827dp = 2131101655;
    public final static int _m828dp = 2131101656;
    public final static int _m829dp = 2131101657;
    public final static int _m82dp = 2131101658;
    public final static int _m830dp = 2131101659;
    public final static int _m831dp = 2131101660;
    public final static int _m832dp = 2131101661;
    public final static int _m833dp = 2131101662;
    public final static int _m834dp = 2131101663;
    public final static int _m835dp = 2131101664;
    public final static int _m836dp = 2131101665;
    public final static int _m837dp = 2131101666;
    public final static int _m838dp = 2131101667;
    public final static int _m839dp = 2131101668;
    public final static int _m83dp = 2131101669;
    public final static int _m840dp = 2131101670;
    public final static int _m841dp = 2131101671;
    public final static int _m842dp = 2131101672;
    public final static int _m843dp = 2131101673;
    public final static int _m844dp = 2131101674;
    public final static int _m845dp = 2131101675;
    public final static int _m846dp = 2131101676;
    public final static int _m847dp = 2131101677;
    public final static int _m848dp = 2131101678;
    public final static int _m849dp = 2131101679;
    public final static int _m84dp = 2131101680;
    public final static int _m850dp = 2131101681;
    public final static int _m851dp = 2131101682;
    public final static int _m852dp = 2131101683;
    public final static int _m853dp = 2131101684;
    public final static int _m854dp = 2131101685;
    public final static int _m855dp = 2131101686;
    public final static int _m856dp = 2131101687;
    public final static int _m857dp = 2131101688;
    public final static int _m858dp = 2131101689;
    public final static int _m859dp = 2131101690;
    public final static int _m85dp = 2131101691;
    public final static int _m860dp = 2131101692;
    public final static int _m861dp = 2131101693;
    public final static int _m862dp = 2131101694;
    public final static int _m863dp = 2131101695;
    public final static int _m864dp = 2131101696;
    public final static int _m865dp = 2131101697;
    public final static int _m866dp = 2131101698;
    public final static int _m867dp = 2131101699;
    public final static int _m868dp = 2131101700;
    public final static int _m869dp = 2131101701;
    public final static int _m86dp = 2131101702;
    public final static int _m870dp = 2131101703;
    public final static int _m871dp = 2131101704;
    public final static int _m872dp = 2131101705;
    public final static int _m873dp = 2131101706;
    public final static int _m874dp = 2131101707;
    public final static int _m875dp = 2131101708;
    public final static int _m876dp = 2131101709;
    public final static int _m877dp = 2131101710;
    public final static int _m878dp = 2131101711;
    public final static int _m879dp = 2131101712;
    public final static int _m87dp = 2131101713;
    public final static int _m880dp = 2131101714;
    public final static int _m881dp = 2131101715;
    public final static int _m882dp = 2131101716;
    public final static int _m883dp = 2131101717;
    public final static int _m884dp = 2131101718;
    public final static int _m885dp = 2131101719;
    public final static int _m886dp = 2131101720;
    public final static int _m887dp = 2131101721;
    public final static int _m888dp = 2131101722;
    public final static int _m889dp = 2131101723;
    public final static int _m88dp = 2131101724;
    public final static int _m890dp = 2131101725;
    public final static int _m891dp = 2131101726;
    public final static int _m892dp = 2131101727;
    public final static int _m893dp = 2131101728;
    public final static int _m894dp = 2131101729;
    public final static int _m895dp = 2131101730;
    public final static int _m896dp = 2131101731;
    public final static int _m897dp = 2131101732;
    public final static int _m898dp = 2131101733;
    public final static int _m899dp = 2131101734;
    public final static int _m89dp = 2131101735;
    /**
     * 2131101736 sits after _m89dp and before _m900dp.
     */
    public final static int _m8dp = 2131101736;
    public final static int _m900dp = 2131101737;
    public final static int _m901dp = 2131101738;
    public final static int _m902dp = 2131101739;
    public final static int _m903dp = 2131101740;
    public final static int _m904dp = 2131101741;
    public final static int _m905dp = 2131101742;
    public final static int _m906dp = 2131101743;
    public final static int _m907dp = 2131101744;
    public final static int _m908dp = 2131101745;
    public final static int _m909dp = 2131101746;
    public final static int _m90dp = 2131101747;
    public final static int _m910dp = 2131101748;
    public final static int _m911dp = 2131101749;
    public final static int _m912dp = 2131101750;
    public final static int _m913dp = 2131101751;
    public final static int _m914dp = 2131101752;
    public final static int _m915dp = 2131101753;
    public final static int _m916dp = 2131101754;
    public final static int _m917dp = 2131101755;
    public final static int _m918dp = 2131101756;
    public final static int _m919dp = 2131101757;
    public final static int _m91dp = 2131101758;
    public final static int _m920dp = 2131101759;
    public final static int _m921dp = 2131101760;
    public final static int _m922dp = 2131101761;
    public final static int _m923dp = 2131101762;
    public final static int _m924dp = 2131101763;
    public final static int _m925dp = 2131101764;
    public final static int _m926dp = 2131101765;
    public final static int _m927dp = 2131101766;
    public final static int _m928dp = 2131101767;
    public final static int _m929dp = 2131101768;
    public final static int _m92dp = 2131101769;
    public final static int _m930dp = 2131101770;
    public final static int _m931dp = 2131101771;
    public final static int _m932dp = 2131101772;
    public final static int _m933dp = 2131101773;
    public final static int _m934dp = 2131101774;
    public final static int _m935dp = 2131101775;
    public final static int _m936dp = 2131101776;
    public final static int _m937dp = 2131101777;
    public final static int _m938dp = 2131101778;
    public final static int _m939dp = 2131101779;
    public final static int _m93dp = 2131101780;
    public final static int _m940dp = 2131101781;
    public final static int _m941dp = 2131101782;
    public final static int _m942dp = 2131101783;
    public final static int _m943dp = 2131101784;
    public final static int _m944dp = 2131101785;
    public final static int _m945dp = 2131101786;
    public final static int _m946dp = 2131101787;
    public final static int _m947dp = 2131101788;
    public final static int _m948dp = 2131101789;
    public final static int _m949dp = 2131101790;
    public final static int _m94dp = 2131101791;
    public final static int _m950dp = 2131101792;
    public final static int _m951dp = 2131101793;
    public final static int _m952dp = 2131101794;
    public final static int _m953dp = 2131101795;
    public final static int _m954dp = 2131101796;
    public final static int _m955dp = 2131101797;
    public final static int _m956dp = 2131101798;
    public final static int _m957dp = 2131101799;
    public final static int _m958dp = 2131101800;
    public final static int _m959dp = 2131101801;
    public final static int _m95dp = 2131101802;
    public final static int _m960dp = 2131101803;
    public final static int _m961dp = 2131101804;
    public final static int _m962dp = 2131101805;
    public final static int _m963dp = 2131101806;
    public final static int _m964dp = 2131101807;
    public final static int _m965dp = 2131101808;
    public final static int _m966dp = 2131101809;
    public final static int _m967dp = 2131101810;
    public final static int _m968dp = 2131101811;
    public final static int _m969dp = 2131101812;
    public final static int _m96dp = 2131101813;
    public final static int _m970dp = 2131101814;
    public final static int _m971dp = 2131101815;
    public final static int _m972dp = 2131101816;
    public final static int _m973dp = 2131101817;
    public final static int _m974dp = 2131101818;
    public final static int _m975dp = 2131101819;
    public final static int _m976dp = 2131101820;
    public final static int _m977dp = 2131101821;
    public final static int _m978dp = 2131101822;
    public final static int _m979dp = 2131101823;
    public final static int _m97dp = 2131101824;
    public final static int _m980dp = 2131101825;
    public final static int _m981dp = 2131101826;
    public final static int _m982dp = 2131101827;
    public final static int _m983dp = 2131101828;
    public final static int _m984dp = 2131101829;
    public final static int _m985dp = 2131101830;
    public final static int _m986dp = 2131101831;
    public final static int _m987dp = 2131101832;
    public final static int _m988dp = 2131101833;
    public final static int _m989dp = 2131101834;
    public final static int _m98dp = 2131101835;
    public final static int _m990dp = 2131101836;
    public final static int _m991dp = 2131101837;
    public final static int _m992dp = 2131101838;
    public final static int _m993dp = 2131101839;
    public final static int _m994dp = 2131101840;
    public final static int _m995dp = 2131101841;
    public final static int _m996dp = 2131101842;
    public final static int _m997dp = 2131101843;
    public final static int _m998dp = 2131101844;
    public final static int _m999dp = 2131101845;
    public final static int _m99dp = 2131101846;
    /**
     * 2131101847 is the last id among the names that start with an underscore.
     */
    public final static int _m9dp = 2131101847;
    /**
     * Names starting with a lowercase letter sort after those starting with '_', since '_' is 0x5f
     * and 'a' is 0x61. The run carries on with 2131101848, one above _m9dp. These entries are also
     * ids only. The class itself fixes no value for any of them.
     */
    public final static int abc_action_bar_content_inset_material = 2131101848;
    public final static int abc_action_bar_content_inset_with_nav = 2131101849;
    public final static int abc_action_bar_default_height_material = 2131101850;
    public final static int abc_action_bar_default_padding_end_material = 2131101851;
    public final static int abc_action_bar_default_padding_start_material = 2131101852;
    public final static int abc_action_bar_elevation_material = 2131101853;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131101854;
    public final static int abc_action_bar_overflow_padding_end_material = 2131101855;
    public final static int abc_action_bar_overflow_padding_start_material = 2131101856;
    public final static int abc_action_bar_stacked_max_height = 2131101857;
    public final static int abc_action_bar_stacked_tab_max_width = 2131101858;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131101859;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131101860;
    public final static int abc_action_button_min_height_material = 2131101861;
    public final static int abc_action_button_min_width_material = 2131101862;
    public final static int abc_action_button_min_width_overflow_material = 2131101863;
    public final static int abc_alert_dialog_button_bar_height = 2131101864;
    public final static int abc_alert_dialog_button_dimen = 2131101865;
    public final static int abc_button_inset_horizontal_material = 2131101866;
    public final static int abc_button_inset_vertical_material = 2131101867;
    public final static int abc_button_padding_horizontal_material = 2131101868;
    public final static int abc_button_padding_vertical_material = 2131101869;
    public final static int abc_cascading_menus_min_smallest_width = 2131101870;
    public final static int abc_config_prefDialogWidth = 2131101871;
    public final static int abc_control_corner_material = 2131101872;
    public final static int abc_control_inset_material = 2131101873;
    public final static int abc_control_padding_material = 2131101874;
    public final static int abc_dialog_corner_radius_material = 2131101875;
    public final static int abc_dialog_fixed_height_major = 2131101876;
    public final static int abc_dialog_fixed_height_minor = 2131101877;
    public final static int abc_dialog_fixed_width_major = 2131101878;
    public final static int abc_dialog_fixed_width_minor = 2131101879;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131101880;
    public final static int abc_dialog_list_padding_top_no_title = 2131101881;
    public final static int abc_dialog_min_width_major = 2131101882;
    public final static int abc_dialog_min_width_minor = 2131101883;
    public final static int abc_dialog_padding_material = 2131101884;
    public final static int abc_dialog_padding_top_material = 2131101885;
    public final static int abc_dialog_title_divider_material = 2131101886;
    /**
     * Despite "alpha" in its name, this is only an id in the same sequence (2131101887). Whatever
     * number the entry holds, and how a caller should read it, depends on the resource behind the
     * id, not on this class.
     */
    public final static int abc_disabled_alpha_material_dark = 2131101887;
    public final static int abc_disabled_alpha_material_light = 2131101888;
    public final static int abc_dropdownitem_icon_width = 2131101889;
    public final static int abc_dropdownitem_text_padding_left = 2131101890;
    public final static int abc_dropdownitem_text_padding_right = 2131101891;
    public final static int abc_edit_text_inset_bottom_material = 2131101892;
    public final static int abc_edit_text_inset_horizontal_material = 2131101893;
    public final static int abc_edit_text_inset_top_material = 2131101894;
    public final static int abc_floating_window_z = 2131101895;
    public final static int abc_list_item_padding_horizontal_material = 2131101896;
    public final static int abc_panel_menu_list_width = 2131101897;
    public final static int abc_progress_bar_height_material = 2131101898;
    public final static int abc_search_view_preferred_height = 2131101899;
    public final static int abc_search_view_preferred_width = 2131101900;
    public final static int abc_seekbar_track_background_height_material = 2131101901;
    public final static int abc_seekbar_track_progress_height_material = 2131101902;
    public final static int abc_select_dialog_padding_start_material = 2131101903;
    public final static int abc_switch_padding = 2131101904;
    public final static int abc_text_size_body_1_material = 2131101905;
    public final static int abc_text_size_body_2_material = 2131101906;
    public final static int abc_text_size_button_material = 2131101907;
    public final static int abc_text_size_caption_material = 2131101908;
    public final static int abc_text_size_display_1_material = 2131101909;
    public final static int abc_text_size_display_2_material = 2131101910;
    public final static int abc_text_size_display_3_material = 2131101911;
    public final static int abc_text_size_display_4_material = 2131101912;
    public final static int abc_text_size_headline_material = 2131101913;
    public final static int abc_text_size_large_material = 2131101914;
    public final static int abc_text_size_medium_material = 2131101915;
    public final static int abc_text_size_menu_header_material = 2131101916;
    public final static int abc_text_size_menu_material = 2131101917;
    public final static int abc_text_size_small_material = 2131101918;
    public final static int abc_text_size_subhead_material = 2131101919;
    public final static int abc_text_size_subtitle_material_toolbar = 2131101920;
    public final static int abc_text_size_title_material = 2131101921;
    public final static int abc_text_size_title_material_toolbar = 2131101922;
    /**
     * 2131101998 is 76 above abc_text_size_title_material_toolbar's 2131101922. Ids after this
     * point do not run on from the abc_ block without jumps.
     */
    public final static int cardview_compat_inset_shadow = 2131101998;
    public final static int cardview_default_elevation = 2131101999;
    public final static int cardview_default_radius = 2131102000;
    /**
     * 2131102020 is 20 above cardview_default_radius's 2131102000, another place where consecutive
     * fields are not consecutive ids.
     */
    public final static int compat_button_inset_horizontal_material = 2131102020;
    public final static int compat_button_inset_vertical_material = 2131102021;
    public final static int compat_button_padding_horizontal_material = 2131102022;
    public final static int compat_button_padding_vertical_material = 2131102023;
    public final static int compat_control_corner_material = 2131102024;
    public final static int compat_notification_large_icon_max_height = 2131102025;
    public final static int compat_notification_large_icon_max_width = 2131102026;
    /**
     * 2131102028 is two above compat_notification_large_icon_max_width's 2131102026.
     */
    public final static int design_appbar_elevation = 2131102028;
    public final static int design_bottom_navigation_active_item_max_width = 2131102029;
    public final static int design_bottom_navigation_active_item_min_width = 2131102030;
    public final static int design_bottom_navigation_active_text_size = 2131102031;
    public final static int design_bottom_navigation_elevation = 2131102032;
    public final static int design_bottom_navigation_height = 2131102033;
    public final static int design_bottom_navigation_icon_size = 2131102034;
    public final static int design_bottom_navigation_item_max_width = 2131102035;
    public final static int design_bottom_navigation_item_min_width = 2131102036;
    public final static int design_bottom_navigation_margin = 2131102037;
    public final static int design_bottom_navigation_shadow_height = 2131102038;
    public final static int design_bottom_navigation_text_size = 2131102039;
    public final static int design_bottom_sheet_modal_elevation = 2131102040;
    public final static int design_bottom_sheet_peek_height_min = 2131102041;
    public final static int design_fab_border_width = 2131102042;
    public final static int design_fab_elevation = 2131102043;
    public final static int design_fab_image_size = 2131102044;
    public final static int design_fab_size_mini = 2131102045;
    public final static int design_fab_size_normal = 2131102046;
    public final static int design_fab_translation_z_hovered_focused = 2131102047;
    public final static int design_fab_translation_z_pressed = 2131102048;
    public final static int design_navigation_elevation = 2131102049;
    public final static int design_navigation_icon_padding = 2131102050;
    public final static int design_navigation_icon_size = 2131102051;
    public final static int design_navigation_item_horizontal_padding = 2131102052;
    public final static int design_navigation_item_icon_padding = 2131102053;
    public final static int design_navigation_max_width = 2131102054;
    public final static int design_navigation_padding_bottom = 2131102055;
    public final static int design_navigation_separator_vertical_padding = 2131102056;
    public final static int design_snackbar_action_inline_max_width = 2131102057;
    public final static int design_snackbar_background_corner_radius = 2131102058;
    public final static int design_snackbar_elevation = 2131102059;
    public final static int design_snackbar_extra_spacing_horizontal = 2131102060;
    public final static int design_snackbar_max_width = 2131102061;
    public final static int design_snackbar_min_width = 2131102062;
    public final static int design_snackbar_padding_horizontal = 2131102063;
    public final static int design_snackbar_padding_vertical = 2131102064;
    public final static int design_snackbar_padding_vertical_2lines = 2131102065;
    public final static int design_snackbar_text_size = 2131102066;
    public final static int design_tab_max_width = 2131102067;
    public final static int design_tab_scrollable_min_width = 2131102068;
    public final static int design_tab_text_size = 2131102069;
    public final static int design_tab_text_size_2line = 2131102070;
    public final static int design_textinput_caption_translate_y = 2131102071;
    /**
     * Opens the dimen_ names at 2131102086, 15 above design_textinput_caption_translate_y. The
     * dimen_ names are separate from the underscore names. For example, dimen_100dp is 2131102125
     * while _100dp is 0x7f060001 (2131099649). Choosing the wrong family gives a different entry
     * even when the size in the name matches.
     */
    public final static int dimen_0108dp = 2131102086;
    /**
     * "dimen_0108" sorts before "dimen_010d" because '8' (0x38) is below 'd', so this field comes
     * one after dimen_0108dp.
     */
    public final static int dimen_010dp = 2131102087;
    public final static int dimen_0110dp = 2131102088;
    public final static int dimen_0114dp = 2131102089;
    public final static int dimen_012dp = 2131102090;
    /**
     * 2131102092 is two above dimen_012dp's 2131102090. Even inside one prefix family the ids can
     * skip.
     */
    public final static int dimen_0134dp = 2131102092;
    public final static int dimen_014dp = 2131102093;
    public final static int dimen_015dp = 2131102094;
    public final static int dimen_0164dp = 2131102095;
    public final static int dimen_0180dp = 2131102096;
    public final static int dimen_020dp = 2131102097;
    /**
     * An underscore inside the numeric part is used as it stands. In sorting, '_' (0x5f) falls
     * above every digit and below every lowercase letter. That places dimen_021_6dp between
     * dimen_020dp and dimen_025dp.
     */
    public final static int dimen_021_6dp = 2131102098;
    public final static int dimen_025dp = 2131102099;
    public final static int dimen_02dp = 2131102100;
    public final static int dimen_030dp = 2131102101;
    public final static int dimen_033_3dp = 2131102102;
    public final static int dimen_038dp = 2131102103;
    /**
     * "dimen_03_" sorts after "dimen_038" because '_' is above '8'. So dimen_03_33dp (2131102104)
     * follows dimen_038dp (2131102103) rather than preceding it.
     */
    public final static int dimen_03_33dp = 2131102104;
    public final static int dimen_040dp = 2131102105;

    /**
     * Continues at 2131102106, one above dimen_040dp's 2131102105. The change from "final static"
     * back to "static final" has no effect.
     */
    public static final int dimen_041dp = 2131102106;
    public static final int dimen_04dp = 2131102107;
    public static final int dimen_050dp = 2131102108;
    public static final int dimen_05dp = 2131102109;
    /**
     * 2131102111 is two above dimen_05dp's 2131102109.
     */
    public static final int dimen_060dp = 2131102111;
    public static final int dimen_065dp = 2131102112;
    public static final int dimen_066_6dp = 2131102113;
    public static final int dimen_06dp = 2131102114;
    public static final int dimen_070dp = 2131102115;
    public static final int dimen_07_3dp = 2131102116;
    public static final int dimen_07dp = 2131102117;
    public static final int dimen_085dp = 2131102118;
    public static final int dimen_088dp = 2131102119;
    public static final int dimen_095dp = 2131102120;
    /**
     * "dimen_0_" sorts after "dimen_09" because '_' is above '9'. And "dimen_0_" sorts before
     * "dimen_0d" because '_' is below 'd'. So dimen_0_7dp sits between dimen_095dp and dimen_0dp.
     */
    public static final int dimen_0_7dp = 2131102121;
    /**
     * 2131102122 closes the dimen_0 group. The next field opens dimen_1 at 2131102123.
     */
    public static final int dimen_0dp = 2131102122;
    public static final int dimen_1006_7dp = 2131102123;
    /**
     * "dimen_100_" sorts before "dimen_100d" because '_' (0x5f) is below 'd' (0x64). That gives
     * dimen_100_7dp 2131102124 and dimen_100dp 2131102125.
     */
    public static final int dimen_100_7dp = 2131102124;
    public static final int dimen_100dp = 2131102125;
    /**
     * 2131102127 is two above dimen_100dp's 2131102125.
     */
    public static final int dimen_1014dp = 2131102127;
    public static final int dimen_1015dp = 2131102128;
    public static final int dimen_101_3dp = 2131102129;
    public static final int dimen_1023dp = 2131102130;
    public static final int dimen_102_6dp = 2131102131;
    public static final int dimen_102_7dp = 2131102132;
    public static final int dimen_102dp = 2131102133;
    public static final int dimen_1037_3dp = 2131102134;
    public static final int dimen_103_3dp = 2131102135;
    public static final int dimen_1040dp = 2131102136;
    public static final int dimen_1042dp = 2131102137;
    public static final int dimen_1045dp = 2131102138;
    public static final int dimen_1046dp = 2131102139;
    public static final int dimen_104_6dp = 2131102140;
    public static final int dimen_104dp = 2131102141;
    public static final int dimen_1050dp = 2131102142;
    public static final int dimen_1053_3dp = 2131102143;
    public static final int dimen_105_3dp = 2131102144;
    public static final int dimen_105dp = 2131102145;
    public static final int dimen_1060dp = 2131102146;
    public static final int dimen_1067dp = 2131102147;
    public static final int dimen_106_67dp = 2131102148;
    public static final int dimen_106dp = 2131102149;
    public static final int dimen_107_3dp = 2131102150;
    public static final int dimen_107dp = 2131102151;
    public static final int dimen_1082dp = 2131102152;
    public static final int dimen_108_4dp = 2131102153;
    public static final int dimen_108_67dp = 2131102154;
    public static final int dimen_108dp = 2131102155;
    public static final int dimen_1093_3dp = 2131102156;
    public static final int dimen_109_3dp = 2131102157;
    public static final int dimen_10_4dp = 2131102158;
    public static final int dimen_10_6dp = 2131102159;
    public static final int dimen_10_7dp = 2131102160;
    /**
     * 2131102161 is two below dimen_10sp's 2131102163. So in this family an sp id is not always
     * one above its dp id.
     */
    public static final int dimen_10dp = 2131102161;
    /**
     * 2131102163, as noted on dimen_10dp, is not dimen_10dp plus one. Each sp id has to be read
     * from its own field.
     */
    public static final int dimen_10sp = 2131102163;
    public static final int dimen_1100dp = 2131102164;
    public static final int dimen_1103_3dp = 2131102165;
    public static final int dimen_110_7dp = 2131102166;
    public static final int dimen_110dp = 2131102167;
    public static final int dimen_111dp = 2131102168;
    public static final int dimen_1123dp = 2131102169;
    public static final int dimen_1125dp = 2131102170;
    public static final int dimen_112_6dp = 2131102171;
    public static final int dimen_112dp = 2131102172;
    public static final int dimen_1130dp = 2131102173;
    public static final int dimen_113_3dp = 2131102174;
    public static final int dimen_1140dp = 2131102175;
    public static final int dimen_1142dp = 2131102176;
    public static final int dimen_1145dp = 2131102177;
    public static final int dimen_1147dp = 2131102178;
    public static final int dimen_1148dp = 2131102179;
    public static final int dimen_114dp = 2131102180;
    public static final int dimen_1151_3dp = 2131102181;
    public static final int dimen_1153_3dp = 2131102182;
    public static final int dimen_1153dp = 2131102183;
    public static final int dimen_115_3dp = 2131102184;
    public static final int dimen_115dp = 2131102185;
    public static final int dimen_1160dp = 2131102186;
    public static final int dimen_1161_3dp = 2131102187;
    public static final int dimen_1164dp = 2131102188;
    public static final int dimen_116dp = 2131102189;
    public static final int dimen_1170dp = 2131102190;
    public static final int dimen_117dp = 2131102191;
    public static final int dimen_1180dp = 2131102192;
    public static final int dimen_1189_3dp = 2131102193;
    public static final int dimen_118_6dp = 2131102194;
    public static final int dimen_118_7dp = 2131102195;
    public static final int dimen_118dp = 2131102196;
    public static final int dimen_1192dp = 2131102197;
    public static final int dimen_119_3dp = 2131102198;
    /**
     * Names differing only after the underscore, such as dimen_11_33dp, dimen_11_5dp and
     * dimen_11_7dp, hold distinct ids (2131102199, 2131102200, 2131102201). Pick them by exact
     * name.
     */
    public static final int dimen_11_33dp = 2131102199;
    public static final int dimen_11_5dp = 2131102200;
    public static final int dimen_11_7dp = 2131102201;
    public static final int dimen_11dp = 2131102202;
    public static final int dimen_11sp = 2131102203;
    public static final int dimen_1200dp = 2131102204;
    public static final int dimen_1203dp = 2131102205;
    public static final int dimen_120_7dp = 2131102206;
    public static final int dimen_120dp = 2131102207;
    public static final int dimen_1213_3dp = 2131102208;
    public static final int dimen_121_3dp = 2131102209;
    public static final int dimen_121dp = 2131102210;
    public static final int dimen_122dp = 2131102211;
    public static final int dimen_123_33dp = 2131102212;
    public static final int dimen_123dp = 2131102213;
    public static final int dimen_124dp = 2131102214;
    public static final int dimen_125dp = 2131102215;
    public static final int dimen_126_6dp = 2131102216;
    public static final int dimen_126_7dp = 2131102217;
    public static final int dimen_126dp = 2131102218;
    public static final int dimen_1280dp = 2131102219;
    public static final int dimen_128_6dp = 2131102220;
    public static final int dimen_128dp = 2131102221;
    public static final int dimen_129_3dp = 2131102222;
    public static final int dimen_129_7dp = 2131102223;
    public static final int dimen_129dp = 2131102224;
    /**
     * Has two inner underscores and is used as it stands. It sorts before dimen_12_7dp because '2'
     * is below '7' at the first character that differs.
     */
    public static final int dimen_12_2_5dp = 2131102225;
    public static final int dimen_12_7dp = 2131102226;
    public static final int dimen_12dp = 2131102227;
    public static final int dimen_12sp = 2131102228;
    public static final int dimen_1300dp = 2131102229;
    public static final int dimen_130_6dp = 2131102230;
    public static final int dimen_130dp = 2131102231;
    public static final int dimen_131_3dp = 2131102232;
    public static final int dimen_132_7dp = 2131102233;
    public static final int dimen_132dp = 2131102234;
    public static final int dimen_133_3dp = 2131102235;
    public static final int dimen_133_4dp = 2131102236;
    public static final int dimen_133dp = 2131102237;
    public static final int dimen_134_7dp = 2131102238;
    public static final int dimen_134dp = 2131102239;
    public static final int dimen_135_3dp = 2131102240;
    public static final int dimen_135dp = 2131102241;
    public static final int dimen_136_6dp = 2131102242;
    public static final int dimen_136dp = 2131102243;
    public static final int dimen_1378dp = 2131102244;
    public static final int dimen_137_3dp = 2131102245;
    public static final int dimen_137dp = 2131102246;
    public static final int dimen_138dp = 2131102247;
    public static final int dimen_139_3dp = 2131102248;
    public static final int dimen_13_33dp = 2131102249;
    public static final int dimen_13_3dp = 2131102250;
    public static final int dimen_13_4dp = 2131102251;
    public static final int dimen_13_7dp = 2131102252;
    public static final int dimen_13_9dp = 2131102253;
    public static final int dimen_13dp = 2131102254;
    public static final int dimen_13sp = 2131102255;
    public static final int dimen_140_7dp = 2131102256;
    public static final int dimen_140dp = 2131102257;
    public static final int dimen_141dp = 2131102258;
    public static final int dimen_142_7dp = 2131102259;
    public static final int dimen_142dp = 2131102260;
    public static final int dimen_143_33dp = 2131102261;
    public static final int dimen_143dp = 2131102262;
    public static final int dimen_144_7dp = 2131102263;
    public static final int dimen_144dp = 2131102264;
    public static final int dimen_145_3dp = 2131102265;
    public static final int dimen_145dp = 2131102266;
    public static final int dimen_146_6dp = 2131102267;
    public static final int dimen_146_7dp = 2131102268;
    public static final int dimen_146dp = 2131102269;
    public static final int dimen_1470dp = 2131102270;
    public static final int dimen_147_3dp = 2131102271;
    public static final int dimen_148dp = 2131102272;
    /**
     * 2131102274 is two above dimen_148dp's 2131102272.
     */
    public static final int dimen_1490dp = 2131102274;
    public static final int dimen_149_33dp = 2131102275;
    public static final int dimen_14_2dp = 2131102276;
    public static final int dimen_14_6dp = 2131102277;
    /**
     * dimen_14_6dp and dimen_14_6sp are 2131102277 and 2131102278; dimen_14_7dp and dimen_14_7sp
     * follow at 2131102279 and 2131102280. The dp and sp forms interleave by name, not by unit.
     */
    public static final int dimen_14_6sp = 2131102278;
    public static final int dimen_14_7dp = 2131102279;
    public static final int dimen_14_7sp = 2131102280;
    public static final int dimen_14dp = 2131102281;
    public static final int dimen_14sp = 2131102282;
    public static final int dimen_150_7dp = 2131102283;
    public static final int dimen_150dp = 2131102284;
    public static final int dimen_151_3dp = 2131102285;
    public static final int dimen_152_7dp = 2131102286;
    public static final int dimen_152dp = 2131102287;
    public static final int dimen_153_3dp = 2131102288;
    public static final int dimen_153dp = 2131102289;
    public static final int dimen_154_6dp = 2131102290;
    public static final int dimen_154dp = 2131102291;
    public static final int dimen_155dp = 2131102292;
    public static final int dimen_156_7dp = 2131102293;
    public static final int dimen_156dp = 2131102294;
    public static final int dimen_158dp = 2131102296;
    public static final int dimen_159dp = 2131102297;
    public static final int dimen_15_3dp = 2131102298;
    public static final int dimen_15_3sp = 2131102299;
    public static final int dimen_15_4dp = 2131102300;
    public static final int dimen_15_5dp = 2131102301;
    public static final int dimen_15dp = 2131102302;
    /**
     * 2131102304 is two above dimen_15dp's 2131102302, another case where the sp form is not dp
     * plus one.
     */
    public static final int dimen_15sp = 2131102304;
    public static final int dimen_160_7dp = 2131102305;
    public static final int dimen_160dp = 2131102306;
    public static final int dimen_161_3dp = 2131102307;
    public static final int dimen_161dp = 2131102308;
    public static final int dimen_162dp = 2131102309;
    public static final int dimen_163_33dp = 2131102310;
    public static final int dimen_164dp = 2131102311;
    public static final int dimen_165_3dp = 2131102312;
    public static final int dimen_165dp = 2131102313;
    public static final int dimen_166_6dp = 2131102314;
    public static final int dimen_166dp = 2131102315;
    public static final int dimen_167_33dp = 2131102316;
    public static final int dimen_167dp = 2131102317;
    public static final int dimen_1680dp = 2131102318;
    public static final int dimen_168_7dp = 2131102319;
    public static final int dimen_168dp = 2131102320;
    public static final int dimen_169_3dp = 2131102321;
    public static final int dimen_16_5dp = 2131102322;
    public static final int dimen_16_67dp = 2131102323;
    public static final int dimen_16_6sp = 2131102324;
    public static final int dimen_16_7dp = 2131102325;
    public static final int dimen_16_7sp = 2131102326;
    public static final int dimen_16dp = 2131102327;
    public static final int dimen_16sp = 2131102329;
    public static final int dimen_170_7dp = 2131102330;
    public static final int dimen_170dp = 2131102331;
    public static final int dimen_171_3dp = 2131102332;
    public static final int dimen_171dp = 2131102333;
    public static final int dimen_172_7dp = 2131102334;
    public static final int dimen_172dp = 2131102335;
    public static final int dimen_173_3dp = 2131102336;
    public static final int dimen_174_5dp = 2131102337;
    public static final int dimen_174_7dp = 2131102338;
    public static final int dimen_174dp = 2131102339;
    public static final int dimen_175_33dp = 2131102340;
    public static final int dimen_175dp = 2131102341;
    public static final int dimen_176_7dp = 2131102342;
    public static final int dimen_176dp = 2131102343;
    public static final int dimen_177_3dp = 2131102344;
    public static final int dimen_177_4dp = 2131102345;
    public static final int dimen_177dp = 2131102346;
    public static final int dimen_178_7dp = 2131102347;
    public static final int dimen_178dp = 2131102348;
    public static final int dimen_17_3dp = 2131102349;
    public static final int dimen_17_3sp = 2131102350;
    public static final int dimen_17_4dp = 2131102351;
    public static final int dimen_17dp = 2131102352;
    public static final int dimen_17sp = 2131102353;
    public static final int dimen_180dp = 2131102354;
    public static final int dimen_181_3dp = 2131102355;
    public static final int dimen_181dp = 2131102356;
    public static final int dimen_183_3dp = 2131102357;
    public static final int dimen_183dp = 2131102358;
    public static final int dimen_184_7dp = 2131102359;
    public static final int dimen_186_6dp = 2131102360;
    public static final int dimen_186_7dp = 2131102361;
    public static final int dimen_186dp = 2131102362;
    public static final int dimen_187_3dp = 2131102363;
    public static final int dimen_187dp = 2131102364;
    public static final int dimen_188dp = 2131102365;
    public static final int dimen_1890dp = 2131102366;
    public static final int dimen_189_3dp = 2131102367;
    public static final int dimen_189dp = 2131102368;
    public static final int dimen_18_6sp = 2131102369;
    public static final int dimen_18_7dp = 2131102370;
    public static final int dimen_18_7sp = 2131102371;
    public static final int dimen_18dp = 2131102372;
    public static final int dimen_18sp = 2131102373;
    public static final int dimen_190_7dp = 2131102374;
    public static final int dimen_190dp = 2131102375;
    public static final int dimen_191_3dp = 2131102376;
    public static final int dimen_1920dp = 2131102377;
    public static final int dimen_192dp = 2131102378;
    public static final int dimen_193_3dp = 2131102379;
    public static final int dimen_194dp = 2131102380;
    public static final int dimen_195dp = 2131102381;
    public static final int dimen_196_7dp = 2131102382;
    public static final int dimen_196dp = 2131102383;
    public static final int dimen_197dp = 2131102384;
    public static final int dimen_198_7dp = 2131102385;
    public static final int dimen_198dp = 2131102386;
    public static final int dimen_199_3dp = 2131102387;
    public static final int dimen_19dp = 2131102388;
    public static final int dimen_19sp = 2131102389;
    public static final int dimen_1_33dp = 2131102390;
    public static final int dimen_1_67dp = 2131102391;
    public static final int dimen_1_6dp = 2131102392;
    public static final int dimen_1_7dp = 2131102393;
    public static final int dimen_1dp = 2131102394;
    /**
     * Has a two-digit fraction and is distinct from dimen_200dp, which sits at 2131102396, one
     * above this field's 2131102395.
     */
    public static final int dimen_200_66dp = 2131102395;
    public static final int dimen_200dp = 2131102396;
    /**
     * 2131102398 is two above dimen_200dp's 2131102396.
     */
    public static final int dimen_201dp = 2131102398;
    public static final int dimen_202dp = 2131102399;
    public static final int dimen_203_33dp = 2131102400;
    public static final int dimen_204dp = 2131102401;
    public static final int dimen_205_33dp = 2131102403;
    public static final int dimen_205dp = 2131102404;
    public static final int dimen_206dp = 2131102405;
    public static final int dimen_207_3dp = 2131102406;
    public static final int dimen_208dp = 2131102407;
    public static final int dimen_209_3dp = 2131102408;
    public static final int dimen_20_3dp = 2131102409;
    public static final int dimen_20_6dp = 2131102410;
    public static final int dimen_20dp = 2131102411;
    public static final int dimen_20sp = 2131102413;
    public static final int dimen_2100dp = 2131102414;
    public static final int dimen_210_7dp = 2131102415;
    public static final int dimen_210dp = 2131102416;
    public static final int dimen_211_3dp = 2131102417;
    public static final int dimen_211dp = 2131102418;
    public static final int dimen_212_7dp = 2131102419;
    public static final int dimen_212dp = 2131102420;
    public static final int dimen_213_3dp = 2131102421;
    public static final int dimen_213dp = 2131102422;
    public static final int dimen_214dp = 2131102423;
    public static final int dimen_215_3dp = 2131102424;
    public static final int dimen_215dp = 2131102425;
    public static final int dimen_216_66dp = 2131102426;
    public static final int dimen_216dp = 2131102427;
    public static final int dimen_217_3dp = 2131102428;
    public static final int dimen_218_6dp = 2131102429;
    public static final int dimen_218dp = 2131102430;
    public static final int dimen_219_33dp = 2131102431;
    public static final int dimen_21_3dp = 2131102432;
    public static final int dimen_21_3sp = 2131102433;
    public static final int dimen_21_4dp = 2131102434;
    public static final int dimen_21_4sp = 2131102435;
    public static final int dimen_21dp = 2131102436;
    public static final int dimen_21sp = 2131102437;
    public static final int dimen_220dp = 2131102438;
    public static final int dimen_222_7dp = 2131102439;
    public static final int dimen_223dp = 2131102440;
    public static final int dimen_224dp = 2131102441;
    public static final int dimen_225_3dp = 2131102442;
    public static final int dimen_226_6dp = 2131102443;
    public static final int dimen_226_7dp = 2131102444;
    public static final int dimen_226dp = 2131102445;
    public static final int dimen_227dp = 2131102446;
    public static final int dimen_228_7dp = 2131102447;
    public static final int dimen_228dp = 2131102448;
    public static final int dimen_22_6dp = 2131102449;
    public static final int dimen_22dp = 2131102450;
    public static final int dimen_22sp = 2131102451;
    public static final int dimen_230dp = 2131102452;
    public static final int dimen_232_67dp = 2131102453;
    public static final int dimen_232dp = 2131102454;
    public static final int dimen_233dp = 2131102455;
    public static final int dimen_234dp = 2131102456;
    public static final int dimen_235_3dp = 2131102457;
    public static final int dimen_235dp = 2131102458;
    public static final int dimen_236dp = 2131102459;
    public static final int dimen_237_8dp = 2131102460;
    public static final int dimen_238_7dp = 2131102461;
    public static final int dimen_238dp = 2131102462;
    public static final int dimen_239_3dp = 2131102463;
    public static final int dimen_239_7dp = 2131102464;
    public static final int dimen_23_3dp = 2131102465;
    public static final int dimen_23_3sp = 2131102466;
    public static final int dimen_23_4dp = 2131102467;
    public static final int dimen_23_7dp = 2131102468;
    public static final int dimen_23dp = 2131102469;
    public static final int dimen_23sp = 2131102470;
    public static final int dimen_240dp = 2131102471;
    /**
     * 2131102473 is two above dimen_240dp's 2131102471. Look up each unit by its own name.
     */
    public static final int dimen_240sp = 2131102473;
    public static final int dimen_241_33dp = 2131102474;
    public static final int dimen_242_7dp = 2131102475;
    public static final int dimen_242dp = 2131102476;
    public static final int dimen_244_7dp = 2131102477;
    public static final int dimen_244dp = 2131102478;
    public static final int dimen_245dp = 2131102479;
    public static final int dimen_246dp = 2131102480;
    public static final int dimen_247_3dp = 2131102481;
    public static final int dimen_247dp = 2131102482;
    public static final int dimen_248_6dp = 2131102483;
    public static final int dimen_248_7dp = 2131102484;
    public static final int dimen_248dp = 2131102485;
    public static final int dimen_249_3dp = 2131102486;
    public static final int dimen_249dp = 2131102487;
    public static final int dimen_24_3sp = 2131102488;
    public static final int dimen_24_6dp = 2131102489;
    public static final int dimen_24_7dp = 2131102490;
    public static final int dimen_24dp = 2131102491;
    public static final int dimen_24sp = 2131102493;
    public static final int dimen_250_7dp = 2131102494;
    public static final int dimen_250dp = 2131102495;
    public static final int dimen_251_3dp = 2131102496;
    public static final int dimen_2520dp = 2131102497;
    public static final int dimen_252dp = 2131102498;
    public static final int dimen_253_33dp = 2131102499;
    public static final int dimen_254_7dp = 2131102500;
    public static final int dimen_254dp = 2131102501;
    public static final int dimen_256_3dp = 2131102502;
    public static final int dimen_256_7dp = 2131102503;
    public static final int dimen_256dp = 2131102504;
    public static final int dimen_257_3dp = 2131102505;
    public static final int dimen_258dp = 2131102506;
    public static final int dimen_259dp = 2131102507;
    public static final int dimen_25_3dp = 2131102508;
    public static final int dimen_25_3sp = 2131102509;
    public static final int dimen_25_4sp = 2131102510;
    public static final int dimen_25_5dp = 2131102511;
    public static final int dimen_25dp = 2131102512;
    public static final int dimen_25sp = 2131102513;
    public static final int dimen_260dp = 2131102514;
    public static final int dimen_261_3dp = 2131102515;
    public static final int dimen_261_9dp = 2131102516;

    /**
     * Continues at 2131102517, one above dimen_261_9dp's 2131102516.
     */
    public static final int dimen_262dp = 2131102517;
    public static final int dimen_263_3dp = 2131102518;
    public static final int dimen_263dp = 2131102519;
    public static final int dimen_264_7dp = 2131102520;
    public static final int dimen_264dp = 2131102521;
    public static final int dimen_265dp = 2131102522;
    public static final int dimen_266_6dp = 2131102523;
    public static final int dimen_266dp = 2131102524;
    /**
     * An sp entry with a three-digit size inside the dimen_ names, at 2131102525. The underscore
     * names stop their sp forms at _200sp, but this family has sp forms at larger sizes too.
     */
    public static final int dimen_266sp = 2131102525;
    public static final int dimen_267_3dp = 2131102526;
    public static final int dimen_267dp = 2131102527;
    public static final int dimen_268dp = 2131102528;
    public static final int dimen_269_3dp = 2131102529;
    public static final int dimen_26_3sp = 2131102530;
    public static final int dimen_26_67dp = 2131102531;
    public static final int dimen_26_6dp = 2131102532;
    public static final int dimen_26_7dp = 2131102533;
    public static final int dimen_26_7sp = 2131102534;
    public static final int dimen_26dp = 2131102535;
    public static final int dimen_26sp = 2131102537;
    public static final int dimen_270_7dp = 2131102538;
    public static final int dimen_270dp = 2131102539;
    public static final int dimen_272_67dp = 2131102540;
    public static final int dimen_272dp = 2131102541;
    public static final int dimen_273dp = 2131102542;
    public static final int dimen_274_7dp = 2131102543;
    public static final int dimen_274dp = 2131102544;
    public static final int dimen_275dp = 2131102545;
    public static final int dimen_276dp = 2131102546;
    public static final int dimen_277_3dp = 2131102547;
    public static final int dimen_277dp = 2131102548;
    public static final int dimen_278dp = 2131102549;
    public static final int dimen_27_4dp = 2131102550;
    public static final int dimen_27dp = 2131102551;
    public static final int dimen_27sp = 2131102552;
    public static final int dimen_280_67dp = 2131102553;
    public static final int dimen_280dp = 2131102554;
    public static final int dimen_281dp = 2131102555;
    public static final int dimen_282_7dp = 2131102556;
    public static final int dimen_282dp = 2131102557;
    public static final int dimen_283_3dp = 2131102558;
    public static final int dimen_284dp = 2131102559;
    public static final int dimen_285dp = 2131102560;
    public static final int dimen_286_6dp = 2131102561;
    public static final int dimen_286dp = 2131102562;
    public static final int dimen_287dp = 2131102564;
    public static final int dimen_288dp = 2131102565;
    public static final int dimen_28_3dp = 2131102566;
    public static final int dimen_28_6dp = 2131102567;
    public static final int dimen_28_6sp = 2131102568;
    public static final int dimen_28dp = 2131102569;
    public static final int dimen_28sp = 2131102571;
    public static final int dimen_290dp = 2131102572;
    public static final int dimen_292dp = 2131102573;
    public static final int dimen_293_4dp = 2131102574;
    public static final int dimen_2940dp = 2131102575;
    public static final int dimen_294dp = 2131102576;
    public static final int dimen_295dp = 2131102577;
    public static final int dimen_296_7dp = 2131102578;
    public static final int dimen_296dp = 2131102579;
    public static final int dimen_298dp = 2131102580;
    public static final int dimen_299dp = 2131102581;
    public static final int dimen_29_3dp = 2131102582;
    public static final int dimen_29dp = 2131102583;
    public static final int dimen_29sp = 2131102584;
    /**
     * dimen_2_66dp and dimen_2_67dp hold different ids (2131102585, 2131102586) although their
     * names differ by one digit.
     */
    public static final int dimen_2_66dp = 2131102585;
    public static final int dimen_2_67dp = 2131102586;
    public static final int dimen_2dp = 2131102587;
    /**
     * 2131102589 is two above dimen_2dp's 2131102587.
     */
    public static final int dimen_300dp = 2131102589;
    public static final int dimen_303_3dp = 2131102591;
    public static final int dimen_303dp = 2131102592;
    public static final int dimen_305dp = 2131102593;
    public static final int dimen_306_3dp = 2131102594;
    public static final int dimen_306_6dp = 2131102595;
    public static final int dimen_306_7dp = 2131102596;
    public static final int dimen_306dp = 2131102597;
    public static final int dimen_307dp = 2131102598;
    public static final int dimen_308dp = 2131102599;
    public static final int dimen_30_6dp = 2131102600;
    public static final int dimen_30_6sp = 2131102601;
    public static final int dimen_30_7dp = 2131102602;
    public static final int dimen_30dp = 2131102603;
    public static final int dimen_30sp = 2131102605;
    public static final int dimen_310_4dp = 2131102606;
    public static final int dimen_310_67dp = 2131102607;
    public static final int dimen_310_7dp = 2131102608;
    public static final int dimen_310dp = 2131102609;
    public static final int dimen_311_3dp = 2131102610;
    public static final int dimen_313_3dp = 2131102611;
    public static final int dimen_313dp = 2131102612;
    public static final int dimen_314_7dp = 2131102613;
    public static final int dimen_314dp = 2131102614;
    public static final int dimen_315dp = 2131102615;
    public static final int dimen_316dp = 2131102616;
    public static final int dimen_317dp = 2131102617;
    public static final int dimen_318dp = 2131102618;
    public static final int dimen_31_3dp = 2131102619;
    public static final int dimen_31dp = 2131102620;
    public static final int dimen_320_6dp = 2131102621;
    public static final int dimen_320dp = 2131102622;
    public static final int dimen_320sp = 2131102623;
    public static final int dimen_322dp = 2131102624;
    public static final int dimen_324dp = 2131102625;
    public static final int dimen_325_3dp = 2131102626;
    public static final int dimen_326_7dp = 2131102627;
    public static final int dimen_326dp = 2131102628;
    public static final int dimen_327_3dp = 2131102629;
    public static final int dimen_328dp = 2131102630;
    public static final int dimen_32_5dp = 2131102631;
    public static final int dimen_32_7dp = 2131102632;
    public static final int dimen_32dp = 2131102633;
    public static final int dimen_32sp = 2131102635;
    public static final int dimen_330dp = 2131102636;
    public static final int dimen_331dp = 2131102637;
    public static final int dimen_332dp = 2131102638;
    public static final int dimen_333_3dp = 2131102639;
    public static final int dimen_334dp = 2131102640;
    public static final int dimen_335_3dp = 2131102641;
    public static final int dimen_335dp = 2131102642;
    /**
     * "dimen_3360" sorts before "dimen_336d" because '0' is below 'd'. So dimen_3360dp
     * (2131102643) is listed just ahead of dimen_336dp (2131102644).
     */
    public static final int dimen_3360dp = 2131102643;
    public static final int dimen_336dp = 2131102644;
    public static final int dimen_337_3dp = 2131102646;
    public static final int dimen_338dp = 2131102647;
    public static final int dimen_339_3dp = 2131102648;
    public static final int dimen_33_3dp = 2131102649;
    public static final int dimen_33_3sp = 2131102650;
    public static final int dimen_33_4dp = 2131102651;
    public static final int dimen_33_7dp = 2131102652;
    public static final int dimen_33dp = 2131102653;
    public static final int dimen_33sp = 2131102654;
    public static final int dimen_340_7dp = 2131102655;
    public static final int dimen_340dp = 2131102656;
    public static final int dimen_341_3dp = 2131102657;
    public static final int dimen_341_8dp = 2131102658;
    public static final int dimen_342_6dp = 2131102659;
    public static final int dimen_342_7dp = 2131102660;
    public static final int dimen_342dp = 2131102661;
    public static final int dimen_344dp = 2131102662;
    public static final int dimen_345dp = 2131102663;
    public static final int dimen_346dp = 2131102664;
    public static final int dimen_347_3dp = 2131102665;
    public static final int dimen_347dp = 2131102666;
    public static final int dimen_349dp = 2131102667;
    public static final int dimen_34_5sp = 2131102668;
    public static final int dimen_34_6dp = 2131102669;
    public static final int dimen_34_7sp = 2131102670;
    public static final int dimen_34dp = 2131102671;
    public static final int dimen_34sp = 2131102672;
    public static final int dimen_350_6dp = 2131102673;
    public static final int dimen_350dp = 2131102674;
    public static final int dimen_351dp = 2131102675;
    public static final int dimen_352dp = 2131102676;
    public static final int dimen_354dp = 2131102677;
    public static final int dimen_355dp = 2131102678;
    public static final int dimen_3560dp = 2131102679;
    public static final int dimen_356_7dp = 2131102680;
    public static final int dimen_356dp = 2131102681;
    public static final int dimen_3570dp = 2131102682;
    public static final int dimen_357dp = 2131102683;
    public static final int dimen_358_67dp = 2131102684;
    public static final int dimen_358dp = 2131102685;
    public static final int dimen_35_3dp = 2131102686;
    public static final int dimen_35dp = 2131102687;
    public static final int dimen_35sp = 2131102688;
    public static final int dimen_360dp = 2131102689;
    public static final int dimen_361dp = 2131102690;
    public static final int dimen_362dp = 2131102691;
    public static final int dimen_363dp = 2131102692;
    public static final int dimen_365_3dp = 2131102693;
    public static final int dimen_366_7dp = 2131102694;
    public static final int dimen_366dp = 2131102695;
    public static final int dimen_367_3dp = 2131102696;
    public static final int dimen_367dp = 2131102697;
    public static final int dimen_368dp = 2131102698;
    public static final int dimen_36_6dp = 2131102699;
    public static final int dimen_36_7dp = 2131102700;
    public static final int dimen_36dp = 2131102701;
    public static final int dimen_36sp = 2131102703;
    public static final int dimen_370dp = 2131102704;
    public static final int dimen_372dp = 2131102705;
    public static final int dimen_374dp = 2131102706;
    public static final int dimen_376_6dp = 2131102707;
    public static final int dimen_376dp = 2131102708;
    public static final int dimen_377_3dp = 2131102709;
    public static final int dimen_377dp = 2131102710;
    public static final int dimen_378dp = 2131102711;
    public static final int dimen_37_3dp = 2131102712;
    public static final int dimen_37dp = 2131102713;
    public static final int dimen_37sp = 2131102714;
    public static final int dimen_380_3dp = 2131102715;
    public static final int dimen_380dp = 2131102716;
    public static final int dimen_381_3dp = 2131102717;
    public static final int dimen_382dp = 2131102718;
    public static final int dimen_384dp = 2131102719;
    public static final int dimen_385dp = 2131102720;
    public static final int dimen_386_6dp = 2131102721;
    public static final int dimen_388dp = 2131102722;
    public static final int dimen_38_6dp = 2131102723;
    public static final int dimen_38_7dp = 2131102724;
    public static final int dimen_38_7sp = 2131102725;
    public static final int dimen_38dp = 2131102726;
    public static final int dimen_38sp = 2131102727;
    public static final int dimen_390dp = 2131102728;
    public static final int dimen_393_33dp = 2131102729;
    public static final int dimen_394dp = 2131102730;
    public static final int dimen_395dp = 2131102731;
    public static final int dimen_397dp = 2131102732;
    public static final int dimen_398dp = 2131102733;
    public static final int dimen_3990dp = 2131102734;
    public static final int dimen_39_33dp = 2131102735;
    public static final int dimen_39dp = 2131102736;
    public static final int dimen_39sp = 2131102737;
    public static final int dimen_3_33dp = 2131102738;
    public static final int dimen_3dp = 2131102739;
    public static final int dimen_400dp = 2131102740;
    public static final int dimen_402dp = 2131102741;
    public static final int dimen_403_3dp = 2131102742;
    public static final int dimen_404dp = 2131102743;
    public static final int dimen_406_6dp = 2131102744;
    public static final int dimen_406dp = 2131102745;
    public static final int dimen_407_3dp = 2131102746;
    public static final int dimen_407dp = 2131102747;
    public static final int dimen_40_3dp = 2131102748;
    public static final int dimen_40_66dp = 2131102749;
    public static final int dimen_40dp = 2131102750;
    public static final int dimen_40sp = 2131102752;
    public static final int dimen_410_7dp = 2131102753;
    public static final int dimen_410dp = 2131102754;
    public static final int dimen_412_6dp = 2131102755;
    public static final int dimen_412dp = 2131102756;
    public static final int dimen_416_7dp = 2131102757;
    public static final int dimen_416dp = 2131102758;
    public static final int dimen_417dp = 2131102759;
    public static final int dimen_418dp = 2131102760;
    public static final int dimen_41_3dp = 2131102761;
    public static final int dimen_41_7dp = 2131102762;
    public static final int dimen_41dp = 2131102763;
    public static final int dimen_41sp = 2131102764;
    /**
     * Sorts before dimen_420dp for the same reason, giving 2131102765 and 2131102766.
     */
    public static final int dimen_4200dp = 2131102765;
    public static final int dimen_420dp = 2131102766;
    public static final int dimen_421_3dp = 2131102767;
    public static final int dimen_422dp = 2131102768;
    public static final int dimen_424_7dp = 2131102769;
    public static final int dimen_426dp = 2131102770;
    public static final int dimen_427dp = 2131102771;
    public static final int dimen_42_6dp = 2131102772;
    public static final int dimen_42_7dp = 2131102773;
    public static final int dimen_42dp = 2131102774;
    public static final int dimen_42sp = 2131102775;
    public static final int dimen_430dp = 2131102776;
    public static final int dimen_432_67dp = 2131102777;
    public static final int dimen_433dp = 2131102778;
    public static final int dimen_436dp = 2131102779;
    public static final int dimen_438dp = 2131102780;
    public static final int dimen_43_3dp = 2131102781;
    public static final int dimen_43dp = 2131102782;
    public static final int dimen_43sp = 2131102784;
    public static final int dimen_440dp = 2131102785;
    public static final int dimen_4410dp = 2131102786;
    public static final int dimen_442_7dp = 2131102787;
    public static final int dimen_444dp = 2131102788;
    public static final int dimen_446dp = 2131102789;
    public static final int dimen_448dp = 2131102790;
    public static final int dimen_44_67dp = 2131102791;
    public static final int dimen_44dp = 2131102792;
    public static final int dimen_44sp = 2131102794;
    public static final int dimen_450dp = 2131102795;
    public static final int dimen_453dp = 2131102796;
    public static final int dimen_454dp = 2131102797;
    public static final int dimen_455dp = 2131102798;
    public static final int dimen_456dp = 2131102799;
    public static final int dimen_458dp = 2131102800;
    public static final int dimen_45_3dp = 2131102801;
    public static final int dimen_45dp = 2131102802;
    public static final int dimen_45sp = 2131102803;
    public static final int dimen_460dp = 2131102804;
    public static final int dimen_461dp = 2131102805;
    public static final int dimen_462_7dp = 2131102806;
    public static final int dimen_463_7dp = 2131102807;
    public static final int dimen_464dp = 2131102808;
    public static final int dimen_468_7dp = 2131102809;
    public static final int dimen_468dp = 2131102810;
    public static final int dimen_46_7dp = 2131102811;
    public static final int dimen_46dp = 2131102812;
    public static final int dimen_46sp = 2131102814;
    public static final int dimen_470dp = 2131102815;
    public static final int dimen_471_33dp = 2131102816;
    public static final int dimen_472dp = 2131102817;
    public static final int dimen_473dp = 2131102818;
    public static final int dimen_474dp = 2131102819;
    public static final int dimen_475dp = 2131102820;
    public static final int dimen_477_5dp = 2131102821;
    public static final int dimen_477dp = 2131102822;
    public static final int dimen_47_33dp = 2131102823;
    public static final int dimen_47dp = 2131102824;
    public static final int dimen_47sp = 2131102825;
    public static final int dimen_480dp = 2131102826;
    public static final int dimen_485dp = 2131102827;
    public static final int dimen_488dp = 2131102828;
    public static final int dimen_489_3dp = 2131102829;
    public static final int dimen_489dp = 2131102830;
    public static final int dimen_48_4dp = 2131102831;
    public static final int dimen_48_7dp = 2131102832;
    public static final int dimen_48dp = 2131102833;
    public static final int dimen_48sp = 2131102835;
    public static final int dimen_490dp = 2131102836;
    public static final int dimen_492dp = 2131102837;
    public static final int dimen_494_7dp = 2131102838;
    public static final int dimen_494dp = 2131102839;
    public static final int dimen_496dp = 2131102840;
    public static final int dimen_49_33dp = 2131102841;
    public static final int dimen_49_7dp = 2131102842;
    public static final int dimen_49dp = 2131102843;
    public static final int dimen_49sp = 2131102844;
    public static final int dimen_4_66dp = 2131102845;
    public static final int dimen_4_67dp = 2131102846;
    public static final int dimen_4_9dp = 2131102847;
    public static final int dimen_4dp = 2131102848;
    /**
     * 2131102850 is two above dimen_4dp's 2131102848, and dimen_503dp repeats the skip at
     * 2131102852.
     */
    public static final int dimen_500dp = 2131102850;
    public static final int dimen_503dp = 2131102852;
    public static final int dimen_504dp = 2131102853;
    public static final int dimen_505dp = 2131102854;
    public static final int dimen_507_3dp = 2131102855;
    public static final int dimen_508dp = 2131102856;
    public static final int dimen_509_3dp = 2131102857;
    public static final int dimen_50_7dp = 2131102858;
    public static final int dimen_50dp = 2131102859;
    public static final int dimen_50sp = 2131102860;
    public static final int dimen_510dp = 2131102861;
    public static final int dimen_511dp = 2131102862;
    public static final int dimen_514_7dp = 2131102863;
    public static final int dimen_514dp = 2131102864;
    public static final int dimen_516dp = 2131102865;
    public static final int dimen_518dp = 2131102866;
    public static final int dimen_51_3dp = 2131102867;
    public static final int dimen_51dp = 2131102868;
    public static final int dimen_520dp = 2131102869;
    public static final int dimen_522dp = 2131102870;
    public static final int dimen_524dp = 2131102871;
    public static final int dimen_525dp = 2131102872;
    public static final int dimen_526dp = 2131102873;
    public static final int dimen_52_7dp = 2131102874;
    public static final int dimen_52dp = 2131102875;
    public static final int dimen_530dp = 2131102876;
    public static final int dimen_533_3dp = 2131102877;
    public static final int dimen_533dp = 2131102878;
    public static final int dimen_534dp = 2131102879;
    public static final int dimen_537dp = 2131102880;
    public static final int dimen_538_67dp = 2131102881;
    public static final int dimen_53_3dp = 2131102882;
    public static final int dimen_53dp = 2131102883;
    public static final int dimen_53sp = 2131102884;
    public static final int dimen_540dp = 2131102885;
    public static final int dimen_542dp = 2131102886;
    public static final int dimen_543dp = 2131102887;
    public static final int dimen_545dp = 2131102888;
    public static final int dimen_546dp = 2131102889;
    public static final int dimen_54_6dp = 2131102890;
    public static final int dimen_54_7dp = 2131102891;
    public static final int dimen_54dp = 2131102892;
    public static final int dimen_54sp = 2131102893;
    public static final int dimen_551dp = 2131102894;
    public static final int dimen_555dp = 2131102895;
    public static final int dimen_559_3dp = 2131102896;
    public static final int dimen_55_3dp = 2131102897;
    public static final int dimen_55dp = 2131102898;
    public static final int dimen_55sp = 2131102899;
    public static final int dimen_560dp = 2131102900;
    public static final int dimen_562_7dp = 2131102901;
    public static final int dimen_564dp = 2131102902;
    public static final int dimen_566dp = 2131102903;
    /**
     * 2131102905 is two above dimen_566dp's 2131102903.
     */
    public static final int dimen_569_3dp = 2131102905;
    public static final int dimen_56_6dp = 2131102906;
    public static final int dimen_56_7dp = 2131102907;
    public static final int dimen_56dp = 2131102908;
    public static final int dimen_570dp = 2131102909;
    public static final int dimen_571_3dp = 2131102910;
    public static final int dimen_572dp = 2131102911;
    public static final int dimen_576dp = 2131102912;
    public static final int dimen_579dp = 2131102913;
    public static final int dimen_57_3dp = 2131102914;
    public static final int dimen_57_5dp = 2131102915;
    public static final int dimen_57dp = 2131102916;
    public static final int dimen_580dp = 2131102917;
    public static final int dimen_583dp = 2131102918;
    public static final int dimen_585dp = 2131102919;
    public static final int dimen_588dp = 2131102920;
    public static final int dimen_589dp = 2131102921;
    public static final int dimen_58_3dp = 2131102922;
    public static final int dimen_58_67dp = 2131102923;
    public static final int dimen_58_6dp = 2131102924;
    public static final int dimen_58dp = 2131102925;
    public static final int dimen_597dp = 2131102926;
    public static final int dimen_59_3dp = 2131102927;
    public static final int dimen_59dp = 2131102928;
    public static final int dimen_5_3dp = 2131102929;
    public static final int dimen_5dp = 2131102930;
    public static final int dimen_600dp = 2131102931;
    public static final int dimen_601_3dp = 2131102932;
    public static final int dimen_602_3dp = 2131102933;
    public static final int dimen_606dp = 2131102934;
    public static final int dimen_60_3dp = 2131102935;
    public static final int dimen_60_6dp = 2131102936;
    public static final int dimen_60dp = 2131102937;
    public static final int dimen_613_3dp = 2131102939;
    public static final int dimen_617_5dp = 2131102940;

    /**
     * Continues at 2131102941, one above dimen_617_5dp's 2131102940.
     */
    public static final int dimen_617dp = 2131102941;
    public static final int dimen_619_3dp = 2131102942;
    public static final int dimen_61_3dp = 2131102943;
    public static final int dimen_61dp = 2131102944;
    public static final int dimen_620dp = 2131102945;
    public static final int dimen_621_3dp = 2131102946;
    public static final int dimen_622dp = 2131102947;
    public static final int dimen_624dp = 2131102948;
    public static final int dimen_628dp = 2131102949;
    public static final int dimen_62_7dp = 2131102950;
    public static final int dimen_62dp = 2131102951;
    public static final int dimen_630dp = 2131102952;
    public static final int dimen_635dp = 2131102953;
    public static final int dimen_636dp = 2131102954;
    public static final int dimen_63_3dp = 2131102955;
    public static final int dimen_63_4dp = 2131102956;
    public static final int dimen_63dp = 2131102957;
    public static final int dimen_640dp = 2131102958;
    public static final int dimen_643dp = 2131102959;
    public static final int dimen_644dp = 2131102960;
    public static final int dimen_646_7dp = 2131102961;
    public static final int dimen_646dp = 2131102962;
    public static final int dimen_648dp = 2131102963;
    public static final int dimen_64_1dp = 2131102964;
    public static final int dimen_64_2dp = 2131102965;
    public static final int dimen_64_4dp = 2131102966;
    public static final int dimen_64_6dp = 2131102967;
    public static final int dimen_64dp = 2131102968;
    public static final int dimen_652dp = 2131102969;
    public static final int dimen_656dp = 2131102970;
    public static final int dimen_65_3dp = 2131102971;
    public static final int dimen_65dp = 2131102972;
    public static final int dimen_660dp = 2131102973;
    public static final int dimen_661_3dp = 2131102974;
    public static final int dimen_665_3dp = 2131102975;
    public static final int dimen_666dp = 2131102976;
    public static final int dimen_66_6dp = 2131102977;
    public static final int dimen_66_6sp = 2131102978;
    public static final int dimen_66_7dp = 2131102979;
    public static final int dimen_66dp = 2131102980;
    public static final int dimen_670dp = 2131102981;
    public static final int dimen_671_3dp = 2131102982;
    public static final int dimen_678dp = 2131102983;
    public static final int dimen_67_3dp = 2131102984;
    public static final int dimen_67dp = 2131102985;
    public static final int dimen_680dp = 2131102986;
    public static final int dimen_684dp = 2131102987;
    public static final int dimen_686dp = 2131102988;
    public static final int dimen_689_3dp = 2131102989;
    public static final int dimen_68_6dp = 2131102990;
    public static final int dimen_68_7dp = 2131102991;
    public static final int dimen_68dp = 2131102992;
    /**
     * 2131102994 is two above dimen_68dp's 2131102992.
     */
    public static final int dimen_690dp = 2131102994;
    public static final int dimen_692dp = 2131102995;
    public static final int dimen_694dp = 2131102996;
    public static final int dimen_697dp = 2131102997;
    public static final int dimen_69_3dp = 2131102998;
    public static final int dimen_69_8dp = 2131102999;
    public static final int dimen_6_33dp = 2131103000;
    public static final int dimen_6_5dp = 2131103001;
    public static final int dimen_6_67dp = 2131103002;
    public static final int dimen_6_7dp = 2131103003;
    public static final int dimen_6dp = 2131103004;
    /**
     * 2131103006 is two above dimen_6dp's 2131103004.
     */
    public static final int dimen_700dp = 2131103006;
    public static final int dimen_704dp = 2131103007;
    public static final int dimen_70_6dp = 2131103008;
    public static final int dimen_70_7dp = 2131103009;
    public static final int dimen_70_9dp = 2131103010;
    public static final int dimen_70dp = 2131103011;
    public static final int dimen_715dp = 2131103012;
    public static final int dimen_716dp = 2131103013;
    public static final int dimen_718dp = 2131103014;
    public static final int dimen_71_3dp = 2131103015;
    public static final int dimen_71_5dp = 2131103016;
    public static final int dimen_71dp = 2131103017;
    public static final int dimen_720dp = 2131103018;
    public static final int dimen_728dp = 2131103019;
    public static final int dimen_72_6dp = 2131103020;
    public static final int dimen_72dp = 2131103021;
    public static final int dimen_72sp = 2131103022;
    public static final int dimen_730dp = 2131103023;
    public static final int dimen_733dp = 2131103024;
    public static final int dimen_734dp = 2131103025;
    public static final int dimen_73_3dp = 2131103026;
    public static final int dimen_73_4dp = 2131103027;
    public static final int dimen_73dp = 2131103028;
    public static final int dimen_740dp = 2131103029;
    public static final int dimen_742dp = 2131103030;
    public static final int dimen_746dp = 2131103031;
    public static final int dimen_748dp = 2131103032;
    public static final int dimen_74_7dp = 2131103033;
    public static final int dimen_74dp = 2131103034;
    public static final int dimen_750dp = 2131103035;
    public static final int dimen_752_7dp = 2131103036;
    public static final int dimen_756dp = 2131103037;
    public static final int dimen_75_3dp = 2131103038;
    public static final int dimen_75_5dp = 2131103039;
    public static final int dimen_75dp = 2131103040;
    public static final int dimen_761dp = 2131103042;
    public static final int dimen_76_3dp = 2131103043;
    public static final int dimen_76_67dp = 2131103044;
    public static final int dimen_76_6dp = 2131103045;
    public static final int dimen_76_7dp = 2131103046;
    public static final int dimen_76dp = 2131103047;
    public static final int dimen_770dp = 2131103048;
    public static final int dimen_775_3dp = 2131103049;
    public static final int dimen_775dp = 2131103050;
    public static final int dimen_77_3dp = 2131103051;
    public static final int dimen_77dp = 2131103052;
    public static final int dimen_77sp = 2131103053;
    public static final int dimen_784dp = 2131103054;
    public static final int dimen_786_7dp = 2131103055;
    public static final int dimen_78_6dp = 2131103056;
    public static final int dimen_78dp = 2131103057;
    public static final int dimen_792dp = 2131103058;
    public static final int dimen_79dp = 2131103059;
    public static final int dimen_7_3dp = 2131103060;
    public static final int dimen_7_5dp = 2131103061;
    public static final int dimen_7dp = 2131103062;
    public static final int dimen_800dp = 2131103063;
    public static final int dimen_801_3dp = 2131103064;
    public static final int dimen_807dp = 2131103065;
    public static final int dimen_808dp = 2131103066;
    public static final int dimen_80dp = 2131103067;
    public static final int dimen_810dp = 2131103069;
    public static final int dimen_812dp = 2131103070;
    public static final int dimen_81_33dp = 2131103071;
    public static final int dimen_81dp = 2131103072;
    public static final int dimen_826dp = 2131103073;
    public static final int dimen_828dp = 2131103074;
    public static final int dimen_82_6dp = 2131103075;
    public static final int dimen_82dp = 2131103076;
    public static final int dimen_83dp = 2131103077;
    public static final int dimen_84_6dp = 2131103078;
    public static final int dimen_84dp = 2131103079;
    public static final int dimen_857dp = 2131103080;
    public static final int dimen_85dp = 2131103081;
    public static final int dimen_860dp = 2131103082;
    public static final int dimen_864_9dp = 2131103083;
    public static final int dimen_864dp = 2131103084;
    public static final int dimen_866_7dp = 2131103085;
    public static final int dimen_867dp = 2131103086;
    public static final int dimen_86_7dp = 2131103087;
    public static final int dimen_86dp = 2131103088;
    public static final int dimen_86sp = 2131103089;
    public static final int dimen_870dp = 2131103090;
    public static final int dimen_872_6dp = 2131103091;
    public static final int dimen_876dp = 2131103092;
    public static final int dimen_877dp = 2131103093;
    public static final int dimen_87dp = 2131103094;
    public static final int dimen_880dp = 2131103095;
    public static final int dimen_882dp = 2131103096;
    public static final int dimen_886dp = 2131103097;
    public static final int dimen_88_6dp = 2131103098;
    public static final int dimen_88dp = 2131103099;
    /**
     * 2131103101 is two above dimen_88dp's 2131103099.
     */
    public static final int dimen_892dp = 2131103101;
    public static final int dimen_896dp = 2131103102;
    public static final int dimen_898dp = 2131103103;
    public static final int dimen_899dp = 2131103104;
    public static final int dimen_89_3dp = 2131103105;
    public static final int dimen_89dp = 2131103106;
    public static final int dimen_8_3dp = 2131103107;
    public static final int dimen_8_66dp = 2131103108;
    public static final int dimen_8_6dp = 2131103109;
    public static final int dimen_8dp = 2131103110;
    /**
     * 2131103112 is two above dimen_8dp's 2131103110.
     */
    public static final int dimen_900dp = 2131103112;
    public static final int dimen_901dp = 2131103113;
    public static final int dimen_906_9dp = 2131103114;
    public static final int dimen_90_6dp = 2131103115;
    public static final int dimen_90dp = 2131103116;
    public static final int dimen_90sp = 2131103118;
    public static final int dimen_918dp = 2131103119;
    public static final int dimen_91_3dp = 2131103120;
    public static final int dimen_91dp = 2131103121;
    public static final int dimen_920dp = 2131103122;
    public static final int dimen_923_9dp = 2131103123;
    public static final int dimen_926_7dp = 2131103124;
    public static final int dimen_92_6dp = 2131103125;
    public static final int dimen_92dp = 2131103126;
    public static final int dimen_932_3dp = 2131103127;
    public static final int dimen_938dp = 2131103128;
    public static final int dimen_93_4dp = 2131103129;
    public static final int dimen_93dp = 2131103130;
    public static final int dimen_944dp = 2131103131;
    public static final int dimen_946_7dp = 2131103132;
    public static final int dimen_94_5dp = 2131103133;
    public static final int dimen_94_7dp = 2131103134;
    public static final int dimen_94dp = 2131103135;
    public static final int dimen_95_3dp = 2131103136;
    public static final int dimen_95dp = 2131103137;
    public static final int dimen_960dp = 2131103138;
    public static final int dimen_965_9dp = 2131103139;
    public static final int dimen_96_6dp = 2131103140;
    public static final int dimen_96_7dp = 2131103141;
    public static final int dimen_96dp = 2131103142;
    /**
     * 2131103144 is two above dimen_96dp's 2131103142.
     */
    public static final int dimen_974_3dp = 2131103144;
    public static final int dimen_97_3dp = 2131103145;
    public static final int dimen_97_6dp = 2131103146;
    public static final int dimen_97dp = 2131103147;
    public static final int dimen_98dp = 2131103148;
    public static final int dimen_993_3dp = 2131103149;
    public static final int dimen_99dp = 2131103150;
    public static final int dimen_9_3dp = 2131103151;
    public static final int dimen_9_7dp = 2131103152;
    public static final int dimen_9_9dp = 2131103153;
    public static final int dimen_9dp = 2131103154;
    /**
     * Lowercase letters sort above digits, so these word-named dimen_ entries follow dimen_9dp and
     * start at 2131103155. The four channelwall entries hold consecutive ids up to 2131103158.
     */
    public static final int dimen_channelwall_vip_height = 2131103155;
    public static final int dimen_channelwall_vip_right = 2131103156;
    public static final int dimen_channelwall_vip_top = 2131103157;
    public static final int dimen_channelwall_vip_width = 2131103158;
    /**
     * Holds 2131103167, a different id from abc_disabled_alpha_material_dark (2131101887), even
     * though the names share their ending. The two are separate entries and must not be swapped.
     */
    public static final int disabled_alpha_material_dark = 2131103167;
    public static final int disabled_alpha_material_light = 2131103168;
    /**
     * 2131103180 is 12 above disabled_alpha_material_light's 2131103168.
     */
    public static final int fastscroll_default_thickness = 2131103180;
    public static final int fastscroll_margin = 2131103181;
    public static final int fastscroll_minimum_range = 2131103182;
    /**
     * The eight guide_user_toast ids run consecutively from 2131103183 to 2131103190.
     */
    public static final int guide_user_toast_height = 2131103183;
    public static final int guide_user_toast_image_height = 2131103184;
    public static final int guide_user_toast_image_margin_left = 2131103185;
    public static final int guide_user_toast_image_margin_right = 2131103186;
    public static final int guide_user_toast_image_width = 2131103187;
    public static final int guide_user_toast_margin_bottom = 2131103188;
    public static final int guide_user_toast_text_size = 2131103189;
    public static final int guide_user_toast_width = 2131103190;
    public static final int highlight_alpha_material_colored = 2131103191;
    public static final int highlight_alpha_material_dark = 2131103192;
    public static final int highlight_alpha_material_light = 2131103193;
    public static final int hint_alpha_material_dark = 2131103194;
    public static final int hint_alpha_material_light = 2131103195;
    public static final int hint_pressed_alpha_material_dark = 2131103196;
    public static final int hint_pressed_alpha_material_light = 2131103197;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131103198;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131103199;
    public static final int item_touch_helper_swipe_escape_velocity = 2131103200;
    public static final int letv_png_height = 2131103201;
    public static final int letv_png_width = 2131103202;
    /**
     * An uppercase letter sorts before '_', since 'O' is 0x4f and '_' is 0x5f. That puts
     * fabOffsetEndMode (2131103207) ahead of fab_cradle_margin (2131103208).
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131103207;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131103208;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131103209;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131103210;
    public static final int mtrl_bottomappbar_height = 2131103211;
    public static final int mtrl_btn_corner_radius = 2131103212;
    public static final int mtrl_btn_dialog_btn_min_width = 2131103213;
    public static final int mtrl_btn_disabled_elevation = 2131103214;
    public static final int mtrl_btn_disabled_z = 2131103215;
    public static final int mtrl_btn_elevation = 2131103216;
    public static final int mtrl_btn_focused_z = 2131103217;
    public static final int mtrl_btn_hovered_z = 2131103218;
    public static final int mtrl_btn_icon_btn_padding_left = 2131103219;
    public static final int mtrl_btn_icon_padding = 2131103220;
    public static final int mtrl_btn_inset = 2131103221;
    public static final int mtrl_btn_letter_spacing = 2131103222;
    public static final int mtrl_btn_padding_bottom = 2131103223;
    public static final int mtrl_btn_padding_left = 2131103224;
    public static final int mtrl_btn_padding_right = 2131103225;
    public static final int mtrl_btn_padding_top = 2131103226;
    public static final int mtrl_btn_pressed_z = 2131103227;
    public static final int mtrl_btn_stroke_size = 2131103228;
    public static final int mtrl_btn_text_btn_icon_padding = 2131103229;
    public static final int mtrl_btn_text_btn_padding_left = 2131103230;
    public static final int mtrl_btn_text_btn_padding_right = 2131103231;
    public static final int mtrl_btn_text_size = 2131103232;
    public static final int mtrl_btn_z = 2131103233;
    public static final int mtrl_card_elevation = 2131103234;
    public static final int mtrl_card_spacing = 2131103235;
    public static final int mtrl_chip_pressed_translation_z = 2131103236;
    public static final int mtrl_chip_text_size = 2131103237;
    public static final int mtrl_fab_elevation = 2131103238;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131103239;
    public static final int mtrl_fab_translation_z_pressed = 2131103240;
    public static final int mtrl_navigation_elevation = 2131103241;
    public static final int mtrl_navigation_item_horizontal_padding = 2131103242;
    public static final int mtrl_navigation_item_icon_padding = 2131103243;
    public static final int mtrl_snackbar_background_corner_radius = 2131103244;
    public static final int mtrl_snackbar_margin = 2131103245;
    public static final int mtrl_textinput_box_bottom_offset = 2131103246;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131103247;
    public static final int mtrl_textinput_box_corner_radius_small = 2131103248;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131103249;
    public static final int mtrl_textinput_box_padding_end = 2131103250;
    public static final int mtrl_textinput_box_stroke_width_default = 2131103251;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131103252;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131103253;
    public static final int mtrl_toolbar_default_height = 2131103254;
    /**
     * 2131103257 is three above mtrl_toolbar_default_height's 2131103254.
     */
    public static final int notification_action_icon_size = 2131103257;
    public static final int notification_action_text_size = 2131103258;
    public static final int notification_big_circle_margin = 2131103259;
    public static final int notification_content_margin_start = 2131103260;
    public static final int notification_large_icon_height = 2131103261;
    public static final int notification_large_icon_width = 2131103262;
    public static final int notification_main_column_padding_top = 2131103263;
    public static final int notification_media_narrow_margin = 2131103264;
    public static final int notification_right_icon_size = 2131103265;
    public static final int notification_right_side_padding_top = 2131103266;
    public static final int notification_small_icon_background_padding = 2131103267;
    public static final int notification_small_icon_size_as_large = 2131103268;
    public static final int notification_subtext_size = 2131103269;
    public static final int notification_top_pad = 2131103270;
    public static final int notification_top_pad_large_text = 2131103271;
    /**
     * 2131103290 is 19 above notification_top_pad_large_text's 2131103271.
     */
    public static final int recom_back_margin_right = 2131103290;
    public static final int recom_back_margin_top = 2131103291;
    public static final int recom_back_textsize = 2131103292;
    public static final int recom_grid_block_height = 2131103293;
    public static final int recom_grid_block_width = 2131103294;
    public static final int recom_grid_height = 2131103295;
    public static final int recom_grid_horizontal_spacing = 2131103296;
    public static final int recom_grid_margin_top = 2131103297;
    public static final int recom_grid_padding_horizontal = 2131103298;
    public static final int recom_grid_padding_vertical = 2131103299;
    public static final int recom_grid_width = 2131103300;
    public static final int recom_left_top_tips_margin_left = 2131103301;
    public static final int recom_left_top_tips_margin_top = 2131103302;
    public static final int recom_left_top_tips_textsize = 2131103303;
    public static final int recom_line_height = 2131103304;
    public static final int recom_line_margin_top = 2131103305;
    public static final int recom_line_width = 2131103306;
    public static final int recom_loading_height = 2131103307;
    public static final int recom_loading_margin_top = 2131103308;
    public static final int recom_loading_tips_margin_right = 2131103309;
    public static final int recom_loading_tips_textsize = 2131103310;
    public static final int recom_text1_margin_left = 2131103311;
    public static final int recom_text1_margin_top = 2131103312;
    public static final int recom_text1_textsize = 2131103313;
    public static final int recom_text2_textsize = 2131103314;
    /**
     * 2131103319 is five above recom_text2_textsize's 2131103314.
     */
    public static final int subtitle_container_margin_bottom = 2131103319;
    public static final int subtitle_container_margin_left = 2131103320;
    public static final int subtitle_container_margin_right = 2131103321;
    public static final int subtitle_corner_radius = 2131103322;
    public static final int subtitle_first_text_max_height = 2131103323;
    public static final int subtitle_first_text_size = 2131103324;
    public static final int subtitle_outline_width = 2131103325;
    public static final int subtitle_second_text_margin_top = 2131103326;
    public static final int subtitle_second_text_max_height = 2131103327;
    public static final int subtitle_second_text_size = 2131103328;
    public static final int subtitle_shadow_offset = 2131103329;
    public static final int subtitle_shadow_radius = 2131103330;
    /**
     * 'S' (0x53) in "lineSpace" sorts below lowercase letters, but this name still comes last of
     * the subtitle_ group because "subtitle_t" is above "subtitle_s".
     */
    public static final int subtitle_text_lineSpace = 2131103331;
    /**
     * 2131103339 is eight above subtitle_text_lineSpace's 2131103331.
     */
    public static final int tooltip_corner_radius = 2131103339;
    public static final int tooltip_horizontal_padding = 2131103340;
    public static final int tooltip_margin = 2131103341;
    public static final int tooltip_precise_anchor_extra_offset = 2131103342;
    public static final int tooltip_precise_anchor_threshold = 2131103343;
    public static final int tooltip_vertical_padding = 2131103344;
    public static final int tooltip_y_offset_non_touch = 2131103345;
    public static final int tooltip_y_offset_touch = 2131103346;
    /**
     * The user_feedback ids run consecutively from 2131103347 to 2131103361.
     */
    public static final int user_feedback_distance_icon_and_title = 2131103347;
    public static final int user_feedback_distance_title_and_content = 2131103348;
    public static final int user_feedback_information_area_height = 2131103349;
    public static final int user_feedback_information_area_left_padding = 2131103350;
    public static final int user_feedback_information_area_left_right_margin = 2131103351;
    public static final int user_feedback_information_area_top_padding = 2131103352;
    public static final int user_feedback_information_area_two_region_spacing = 2131103353;
    public static final int user_feedback_information_icon_size = 2131103354;
    public static final int user_feedback_information_row_spacing = 2131103355;
    public static final int user_feedback_qr_code_image_text_spacing = 2131103356;
    public static final int user_feedback_qr_code_right_margin = 2131103357;
    public static final int user_feedback_qr_code_size = 2131103358;
    public static final int user_feedback_qr_code_top_margin = 2131103359;
    public static final int user_feedback_sys_info_spacing = 2131103360;
    public static final int user_feedback_title_and_information_area_spacing = 2131103361;
    /**
     * 2131103363 is two above user_feedback_title_and_information_area_spacing's 2131103361.
     */
    public static final int vip_guide_tips_text_height = 2131103363;
    public static final int vip_guide_tips_text_size = 2131103364;
    /**
     * The highest id in the class, 2131103365, which is 0x7f060e85. That is 16380282 below
     * Integer.MAX_VALUE (2147483647), so every literal here fits in an int as written.
     */
    public static final int vip_guide_tips_text_width = 2131103365;

    static {
        // Runs once, when Dimen is first initialized, and gives each of the five blank finals its
        // only value. A final field must be assigned exactly once, so deleting a line here or
        // adding a second assignment to the same field is a compile error. The five statements are
        // independent, so their order does not matter. 2131099906 is 0x7f060102, the number left
        // between _229dp and _22sp.
        _22dp = 2131099906;
        // 2131099932 fills the place between _24sp's 0x7f06011b and _251dp's 0x7f06011d.
        _250dp = 2131099932;
        // 2131099944 fills the place between _25sp's 0x7f060127 and _261dp's 0x7f060129.
        _260dp = 2131099944;
        // 2131099994 fills the place between _2sp's 0x7f060159 and _301dp's 0x7f06015b.
        _300dp = 2131099994;
        // 2131100045 fills the place between _342dp's 0x7f06018c and _344dp's 0x7f06018e.
        _343dp = 2131100045;
    }
}
