package app.res;

// Dimension resource IDs.
public final class Dimen {
  /**
   * Values are consecutive integers that rise by one per field in name order, so _425dp is
   * 2131100145 and _426dp is 2131100146. Inserting, removing or renaming a field shifts the value
   * of every field after it.
   */
  public static final int _425dp = 2131100145;
  public static final int _426dp = 2131100146;
  public static final int _427dp = 2131100147;
  public static final int _428dp = 2131100148;
  public static final int _429dp = 2131100149;
  /**
   * Fields are ordered by comparing names as strings, not by their numbers. That is why _42dp
   * (2131100150) follows _429dp and comes before _430dp.
   */
  public static final int _42dp = 2131100150;
  /**
   * An sp entry sorts right after the dp entry with the same digits, because "d" comes before "s".
   * Here _42sp is _42dp + 1. Both are separate resources, so swapping one for the other changes
   * the unit, not just the ID.
   */
  public static final int _42sp = 2131100151;
  /**
   * Numbering runs on without a gap after the _42 pair. _430dp is _42sp + 1 = 2131100152.
   */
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
  /**
   * The two-digit _44dp lands after every _44Xdp entry, by the same string ordering. Code that
   * computes an ID from a number by arithmetic would therefore get the wrong field.
   */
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
   * _4dp and _4sp follow _49sp, because "4d" sorts after "49". _4dp = _49sp + 1 = 2131100236, even
   * though 4 is far smaller than 49.
   */
  public static final int _4dp = 2131100236;
  public static final int _4sp = 2131100237;
  /**
   * The 500 block starts at _4sp + 1. Single-digit names sit between the 400s and the 500s rather
   * than at the start of the table.
   */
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
   * _50dp comes after _509dp, as in the 40s. Within each tens group, the ten three-digit names
   * come first, then the two-digit dp, then its sp.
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
   * _5dp and _5sp sit between _59sp and _600dp. This follows the same rule that placed _4dp after
   * _49sp.
   */
  public static final int _5dp = 2131100358;
  public static final int _5sp = 2131100359;
  /**
   * Each hundred block holds 100 three-digit dp names, ten two-digit dp/sp pairs and one
   * single-digit pair, 122 IDs in all. _600dp - _500dp = 2131100360 - 2131100238 = 122.
   */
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
   * _6dp = 2131100480, which is _600dp + 120. The single-digit pair takes the last two slots
   * before _700dp = 2131100482.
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
   * _7dp and _7sp close the 700 block the same way: _7sp = 2131100603, and _800dp is one higher.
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
  /**
   * Among the 80s, _80dp (2131100614) comes after _809dp and before _810dp, by the same string
   * ordering.
   */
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
  /**
   * The shown table ends at _830dp = 2131100640. That is _800dp + 36: thirty dp names from 800 to
   * 829, plus the _80 through _82 dp/sp pairs.
   */
  public static final int _830dp = 2131100640;
}
