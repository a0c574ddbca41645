package app.res;

/**
 * Each constant is an int handle to a dimension entry, not a size in pixels or dp. Pass it to a
 * resource lookup to get the actual measurement. Do not use it in layout arithmetic itself.
 */
public final class Dimen {
    /**
     * These are static final ints with constant initializers, so Java inlines them into every
     * class that reads them at compile time. If a value here changes, every dependent class must
     * be recompiled, or it keeps using the old number.
     */
    public static final int dimen_262dp = 2131102517;
    public static final int dimen_263_3dp = 2131102518;
    public static final int dimen_263dp = 2131102519;
    public static final int dimen_264_7dp = 2131102520;
    public static final int dimen_264dp = 2131102521;
    public static final int dimen_265dp = 2131102522;
    public static final int dimen_266_6dp = 2131102523;
    public static final int dimen_266dp = 2131102524;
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
    /**
     * The values are not contiguous. The next value after this one is skipped, so a handle cannot
     * be reached by adding an offset to a neighbour. Always refer to a constant by its name.
     */
    public static final int dimen_26dp = 2131102535;
    /**
     * The dp and sp entries for the same number are separate constants with different values.
     * Choosing the wrong suffix compiles without complaint but looks up a different entry.
     */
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
    /**
     * Another value is skipped just above this line. Any code that iterates over the range between
     * the first and last constant here would hit numbers that none of these names declare.
     */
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
    /**
     * Names with a four-digit number sit beside three-digit ones in character order, not numeric
     * order. For example, dimen_2940dp falls between dimen_293_4dp and dimen_294dp. Sorting these
     * by number would change that order.
     */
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
    public static final int dimen_2_66dp = 2131102585;
    public static final int dimen_2_67dp = 2131102586;
    public static final int dimen_2dp = 2131102587;
    /**
     * A gap here too: dimen_2dp and dimen_300dp are two apart, and dimen_300dp and dimen_303_3dp
     * are also two apart.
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
     * dimen_3360dp comes before dimen_336dp because the character '0' sorts before 'd'. The same
     * rule places dimen_3560dp, dimen_3570dp, dimen_3990dp, dimen_4200dp and dimen_4410dp just
     * before their three-digit neighbours.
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
    /**
     * The sp variant skips one value after dimen_36dp, as it does for 26, 28, 30, 32, 40, 43, 44,
     * 46 and 48. Any code relying on a fixed distance between a dp entry and its sp entry would
     * break at names like dimen_27sp, where the values are adjacent.
     */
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
     * Two values are skipped on each side of dimen_500dp: the values before and after it differ by
     * two from their neighbours.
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
    /**
     * The value just before this one is skipped, so dimen_60dp and dimen_613_3dp are two apart.
     */
    public static final int dimen_613_3dp = 2131102939;
    public static final int dimen_617_5dp = 2131102940;
}
