package app.res;

// Dimension resource ids.
public final class Dimen {

    /**
     * Each id is one more than the one before it, and the names run in character order rather than
     * numeric order. Because '9' sorts before 'd', _839dp gets an id before _83dp, and _83dp
     * before _83sp. Adding or removing a name in the middle therefore shifts every later id by
     * one.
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
    /**
     * The bare two-digit name comes after all its three-digit neighbours. _839dp is 2131100649,
     * _83dp is 2131100650 and _840dp is 2131100652. Do not assume that _83dp lies next to _82dp or
     * _84dp in the id range.
     */
    public static final int _83dp = 2131100650;
    /**
     * The sp entry for a number always follows its dp entry directly, so the pair differs by
     * exactly 1. For example, _83dp is 2131100650 and _83sp is 2131100651.
     */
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
     * The single-digit names sort after the whole 8xx and 8x block, since the sort compares
     * characters, not values. _8dp is 2131100724, which is past _89sp at 2131100723. The same
     * holds for _9dp and _9sp further down.
     */
    public static final int _8dp = 2131100724;
    public static final int _8sp = 2131100725;
    /**
     * Numbering continues without a gap into the 9xx block, so _900dp is exactly one more than
     * _8sp.
     */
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
     * _9dp and _9sp close the non-negative names. Their ids, 2131100846 and 2131100847, sit just
     * below the first m-prefixed name.
     */
    public static final int _9dp = 2131100846;
    public static final int _9sp = 2131100847;
    /**
     * Names with the m prefix sort after every name that starts with a digit, because the
     * character 'm' comes after '0' to '9'. So all of them take higher ids than the digit-named
     * entries. Within the m block the same character order applies: _m1000dp comes before _m100dp,
     * and _m1dp comes only after _m199dp.
     */
    public static final int _m1000dp = 2131100848;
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
     * _m10dp follows _m109dp, not _m9dp. It is 2131100859, one past _m109dp at 2131100858.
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
     * _m1dp sorts after the whole _m1xx block, because it is the shortest name starting with m1.
     * Its id is 2131100959, right after _m19dp at 2131100958.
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
     * _m2dp likewise closes the _m2 range and is followed directly by _m300dp. Anything that
     * relies on id arithmetic across names, such as "next size up", cannot use these consecutive
     * values.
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
     * _m345dp is the last name in the class, at 2131101120. No id is repeated anywhere in the
     * range, so each name can be used as a distinct key.
     */
    public static final int _m345dp = 2131101120;
}
