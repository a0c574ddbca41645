/*
 * Maps 468 names to int ids, and the class holds nothing but public static final int fields, so
 * callers read them directly with no state to set up and no call order to keep. The values rise by
 * exactly one from 2131101121 at the first field to 2131101588 at the last, in the order the
 * fields are declared. That order is plain string order of the names, so a shorter name comes
 * after the longer names that share its leading characters. Because each field is a constant
 * variable, the Java compiler copies its value into every class that reads it, so a changed value
 * here only reaches callers that are recompiled.
 */
package app.res;

// Dimension resource ids.
public final class ChartRange {
    /**
     * First id of the run. Each later field adds one, so any field's value is 2131101121 plus its
     * position counted from zero: _m346dp is position 0, _m349dp is position 3 and gets
     * 2131101124, and _m350dp is position 5 and gets 2131101126.
     */
    public static final int _m346dp = 2131101121;

    public static final int _m347dp = 2131101122;

    public static final int _m348dp = 2131101123;

    public static final int _m349dp = 2131101124;

    /**
     * _m34dp sits after _m349dp rather than before _m346dp because names are compared as strings.
     * After the shared "_m34", the letter 'd' sorts after every digit, so this name follows all of
     * _m340dp to _m349dp that appear here and takes 2131101124 + 1 = 2131101125.
     */
    public static final int _m34dp = 2131101125;

    /**
     * The next three-digit run starts one past _m34dp, at 2131101126. From here on, each full set
     * of ten names such as _m350dp to _m359dp, plus the two-digit name that closes it, spans
     * eleven consecutive ids.
     */
    public static final int _m350dp = 2131101126;

    public static final int _m351dp = 2131101127;

    public static final int _m352dp = 2131101128;

    public static final int _m353dp = 2131101129;

    public static final int _m354dp = 2131101130;

    public static final int _m355dp = 2131101131;

    public static final int _m356dp = 2131101132;

    public static final int _m357dp = 2131101133;

    public static final int _m358dp = 2131101134;

    public static final int _m359dp = 2131101135;

    /**
     * Same string-order rule as _m34dp. _m35dp follows _m359dp (2131101135) and gets 2131101136,
     * which pushes _m360dp to 2131101137.
     */
    public static final int _m35dp = 2131101136;

    public static final int _m360dp = 2131101137;

    public static final int _m361dp = 2131101138;

    public static final int _m362dp = 2131101139;

    public static final int _m363dp = 2131101140;

    public static final int _m364dp = 2131101141;

    public static final int _m365dp = 2131101142;

    public static final int _m366dp = 2131101143;

    public static final int _m367dp = 2131101144;

    public static final int _m368dp = 2131101145;

    public static final int _m369dp = 2131101146;

    /**
     * Worked check of the eleven-id rule: _m360dp is 2131101137, so _m369dp is 2131101137 + 9 =
     * 2131101146 and _m36dp closes the set at 2131101147.
     */
    public static final int _m36dp = 2131101147;

    public static final int _m370dp = 2131101148;

    public static final int _m371dp = 2131101149;

    public static final int _m372dp = 2131101150;

    public static final int _m373dp = 2131101151;

    public static final int _m374dp = 2131101152;

    public static final int _m375dp = 2131101153;

    public static final int _m376dp = 2131101154;

    public static final int _m377dp = 2131101155;

    public static final int _m378dp = 2131101156;

    public static final int _m379dp = 2131101157;

    /**
     * _m37dp closes the 370 set: _m370dp is 2131101148, plus ten gives 2131101158.
     */
    public static final int _m37dp = 2131101158;

    public static final int _m380dp = 2131101159;

    public static final int _m381dp = 2131101160;

    public static final int _m382dp = 2131101161;

    public static final int _m383dp = 2131101162;

    public static final int _m384dp = 2131101163;

    public static final int _m385dp = 2131101164;

    public static final int _m386dp = 2131101165;

    public static final int _m387dp = 2131101166;

    public static final int _m388dp = 2131101167;

    public static final int _m389dp = 2131101168;

    /**
     * _m38dp closes the 380 set at 2131101159 + 10 = 2131101169.
     */
    public static final int _m38dp = 2131101169;

    public static final int _m390dp = 2131101170;

    public static final int _m391dp = 2131101171;

    public static final int _m392dp = 2131101172;

    public static final int _m393dp = 2131101173;

    public static final int _m394dp = 2131101174;

    public static final int _m395dp = 2131101175;

    public static final int _m396dp = 2131101176;

    public static final int _m397dp = 2131101177;

    public static final int _m398dp = 2131101178;

    public static final int _m399dp = 2131101179;

    /**
     * _m39dp closes the 390 set at 2131101170 + 10 = 2131101180.
     */
    public static final int _m39dp = 2131101180;

    /**
     * _m3dp comes after every _m3… name that has a second digit, because 'd' sorts after '9' once
     * "_m3" matches. So it follows _m39dp and takes 2131101181. Inserting any other _m3 name would
     * have to shift this id and every id after it to keep the run unbroken.
     */
    public static final int _m3dp = 2131101181;

    /**
     * The 400 names start one past _m3dp. From here to _m499dp, each set of ten plus its two-digit
     * name again spans eleven ids. That makes the 400s 110 ids, 2131101182 to 2131101291.
     */
    public static final int _m400dp = 2131101182;

    public static final int _m401dp = 2131101183;

    public static final int _m402dp = 2131101184;

    public static final int _m403dp = 2131101185;

    public static final int _m404dp = 2131101186;

    public static final int _m405dp = 2131101187;

    public static final int _m406dp = 2131101188;

    public static final int _m407dp = 2131101189;

    public static final int _m408dp = 2131101190;

    public static final int _m409dp = 2131101191;

    /**
     * _m40dp follows _m409dp (2131101191) and gets 2131101192, and _m410dp continues at
     * 2131101193.
     */
    public static final int _m40dp = 2131101192;

    public static final int _m410dp = 2131101193;

    public static final int _m411dp = 2131101194;

    public static final int _m412dp = 2131101195;

    public static final int _m413dp = 2131101196;

    public static final int _m414dp = 2131101197;

    public static final int _m415dp = 2131101198;

    public static final int _m416dp = 2131101199;

    public static final int _m417dp = 2131101200;

    public static final int _m418dp = 2131101201;

    public static final int _m419dp = 2131101202;

    public static final int _m41dp = 2131101203;

    public static final int _m420dp = 2131101204;

    public static final int _m421dp = 2131101205;

    public static final int _m422dp = 2131101206;

    public static final int _m423dp = 2131101207;

    public static final int _m424dp = 2131101208;

    public static final int _m425dp = 2131101209;

    public static final int _m426dp = 2131101210;

    public static final int _m427dp = 2131101211;

    public static final int _m428dp = 2131101212;

    public static final int _m429dp = 2131101213;

    public static final int _m42dp = 2131101214;

    public static final int _m430dp = 2131101215;

    public static final int _m431dp = 2131101216;

    public static final int _m432dp = 2131101217;

    public static final int _m433dp = 2131101218;

    public static final int _m434dp = 2131101219;

    public static final int _m435dp = 2131101220;

    public static final int _m436dp = 2131101221;

    public static final int _m437dp = 2131101222;

    public static final int _m438dp = 2131101223;

    public static final int _m439dp = 2131101224;

    public static final int _m43dp = 2131101225;

    public static final int _m440dp = 2131101226;

    public static final int _m441dp = 2131101227;

    public static final int _m442dp = 2131101228;

    public static final int _m443dp = 2131101229;

    public static final int _m444dp = 2131101230;

    public static final int _m445dp = 2131101231;

    public static final int _m446dp = 2131101232;

    public static final int _m447dp = 2131101233;

    public static final int _m448dp = 2131101234;

    public static final int _m449dp = 2131101235;

    /**
     * Worked check inside the 400s: _m440dp is 2131101226, so _m449dp is 2131101235 and _m44dp is
     * 2131101236.
     */
    public static final int _m44dp = 2131101236;

    public static final int _m450dp = 2131101237;

    public static final int _m451dp = 2131101238;

    public static final int _m452dp = 2131101239;

    public static final int _m453dp = 2131101240;

    public static final int _m454dp = 2131101241;

    public static final int _m455dp = 2131101242;

    public static final int _m456dp = 2131101243;

    public static final int _m457dp = 2131101244;

    public static final int _m458dp = 2131101245;

    public static final int _m459dp = 2131101246;

    public static final int _m45dp = 2131101247;

    public static final int _m460dp = 2131101248;

    public static final int _m461dp = 2131101249;

    public static final int _m462dp = 2131101250;

    public static final int _m463dp = 2131101251;

    public static final int _m464dp = 2131101252;

    public static final int _m465dp = 2131101253;

    public static final int _m466dp = 2131101254;

    public static final int _m467dp = 2131101255;

    public static final int _m468dp = 2131101256;

    public static final int _m469dp = 2131101257;

    public static final int _m46dp = 2131101258;

    public static final int _m470dp = 2131101259;

    public static final int _m471dp = 2131101260;

    public static final int _m472dp = 2131101261;

    public static final int _m473dp = 2131101262;

    public static final int _m474dp = 2131101263;

    public static final int _m475dp = 2131101264;

    public static final int _m476dp = 2131101265;

    public static final int _m477dp = 2131101266;

    public static final int _m478dp = 2131101267;

    public static final int _m479dp = 2131101268;

    public static final int _m47dp = 2131101269;

    public static final int _m480dp = 2131101270;

    public static final int _m481dp = 2131101271;

    public static final int _m482dp = 2131101272;

    public static final int _m483dp = 2131101273;

    public static final int _m484dp = 2131101274;

    public static final int _m485dp = 2131101275;

    public static final int _m486dp = 2131101276;

    public static final int _m487dp = 2131101277;

    public static final int _m488dp = 2131101278;

    public static final int _m489dp = 2131101279;

    public static final int _m48dp = 2131101280;

    public static final int _m490dp = 2131101281;

    public static final int _m491dp = 2131101282;

    public static final int _m492dp = 2131101283;

    public static final int _m493dp = 2131101284;

    public static final int _m494dp = 2131101285;

    public static final int _m495dp = 2131101286;

    public static final int _m496dp = 2131101287;

    public static final int _m497dp = 2131101288;

    public static final int _m498dp = 2131101289;

    public static final int _m499dp = 2131101290;

    /**
     * _m49dp is the last name of the 400s: 2131101182 + 110 − 1 = 2131101291.
     */
    public static final int _m49dp = 2131101291;

    /**
     * _m4dp follows _m49dp for the same reason _m3dp follows _m39dp, so it takes 2131101292. Like
     * _m3dp, it sits between the 400 block and the 500 block.
     */
    public static final int _m4dp = 2131101292;

    /**
     * The numbers in a name do not match its offset in the run. _m500dp is 2131101293, which is
     * offset 172 from the first id. Code that needs a specific field must name it and cannot
     * compute it from the digits in the name.
     */
    public static final int _m500dp = 2131101293;

    public static final int _m501dp = 2131101294;

    public static final int _m502dp = 2131101295;

    public static final int _m503dp = 2131101296;

    public static final int _m504dp = 2131101297;

    public static final int _m505dp = 2131101298;

    public static final int _m506dp = 2131101299;

    public static final int _m507dp = 2131101300;

    public static final int _m508dp = 2131101301;

    public static final int _m509dp = 2131101302;

    public static final int _m50dp = 2131101303;

    public static final int _m510dp = 2131101304;

    public static final int _m511dp = 2131101305;

    public static final int _m512dp = 2131101306;

    public static final int _m513dp = 2131101307;

    public static final int _m514dp = 2131101308;

    public static final int _m515dp = 2131101309;

    public static final int _m516dp = 2131101310;

    public static final int _m517dp = 2131101311;

    public static final int _m518dp = 2131101312;

    public static final int _m519dp = 2131101313;

    public static final int _m51dp = 2131101314;

    public static final int _m520dp = 2131101315;

    public static final int _m521dp = 2131101316;

    public static final int _m522dp = 2131101317;

    public static final int _m523dp = 2131101318;

    public static final int _m524dp = 2131101319;

    public static final int _m525dp = 2131101320;

    public static final int _m526dp = 2131101321;

    public static final int _m527dp = 2131101322;

    public static final int _m528dp = 2131101323;

    public static final int _m529dp = 2131101324;

    public static final int _m52dp = 2131101325;

    public static final int _m530dp = 2131101326;

    public static final int _m531dp = 2131101327;

    public static final int _m532dp = 2131101328;

    public static final int _m533dp = 2131101329;

    public static final int _m534dp = 2131101330;

    public static final int _m535dp = 2131101331;

    public static final int _m536dp = 2131101332;

    public static final int _m537dp = 2131101333;

    public static final int _m538dp = 2131101334;

    public static final int _m539dp = 2131101335;

    public static final int _m53dp = 2131101336;

    public static final int _m540dp = 2131101337;

    public static final int _m541dp = 2131101338;

    public static final int _m542dp = 2131101339;

    public static final int _m543dp = 2131101340;

    public static final int _m544dp = 2131101341;

    public static final int _m545dp = 2131101342;

    public static final int _m546dp = 2131101343;

    public static final int _m547dp = 2131101344;

    public static final int _m548dp = 2131101345;

    public static final int _m549dp = 2131101346;

    /**
     * _m54dp closes the 540 set: _m540dp is 2131101337 and _m549dp is 2131101346, so this name
     * gets 2131101347.
     */
    public static final int _m54dp = 2131101347;

    public static final int _m550dp = 2131101348;

    public static final int _m551dp = 2131101349;

    public static final int _m552dp = 2131101350;

    public static final int _m553dp = 2131101351;

    public static final int _m554dp = 2131101352;

    public static final int _m555dp = 2131101353;

    public static final int _m556dp = 2131101354;

    public static final int _m557dp = 2131101355;

    public static final int _m558dp = 2131101356;

    public static final int _m559dp = 2131101357;

    public static final int _m55dp = 2131101358;

    public static final int _m560dp = 2131101359;

    public static final int _m561dp = 2131101360;

    public static final int _m562dp = 2131101361;

    public static final int _m563dp = 2131101362;

    public static final int _m564dp = 2131101363;

    public static final int _m565dp = 2131101364;

    public static final int _m566dp = 2131101365;

    public static final int _m567dp = 2131101366;

    public static final int _m568dp = 2131101367;

    public static final int _m569dp = 2131101368;

    public static final int _m56dp = 2131101369;

    public static final int _m570dp = 2131101370;

    public static final int _m571dp = 2131101371;

    public static final int _m572dp = 2131101372;

    public static final int _m573dp = 2131101373;

    public static final int _m574dp = 2131101374;

    public static final int _m575dp = 2131101375;

    public static final int _m576dp = 2131101376;

    public static final int _m577dp = 2131101377;

    public static final int _m578dp = 2131101378;

    public static final int _m579dp = 2131101379;

    public static final int _m57dp = 2131101380;

    public static final int _m580dp = 2131101381;

    public static final int _m581dp = 2131101382;

    public static final int _m582dp = 2131101383;

    public static final int _m583dp = 2131101384;

    public static final int _m584dp = 2131101385;

    public static final int _m585dp = 2131101386;

    public static final int _m586dp = 2131101387;

    public static final int _m587dp = 2131101388;

    public static final int _m588dp = 2131101389;

    public static final int _m589dp = 2131101390;

    public static final int _m58dp = 2131101391;

    public static final int _m590dp = 2131101392;

    public static final int _m591dp = 2131101393;

    public static final int _m592dp = 2131101394;

    public static final int _m593dp = 2131101395;

    public static final int _m594dp = 2131101396;

    public static final int _m595dp = 2131101397;

    public static final int _m596dp = 2131101398;

    public static final int _m597dp = 2131101399;

    public static final int _m598dp = 2131101400;

    public static final int _m599dp = 2131101401;

    public static final int _m59dp = 2131101402;

    /**
     * _m5dp closes the 500s. The 110 ids from 2131101293 to 2131101402 end with _m59dp, and this
     * name takes the next id, 2131101403.
     */
    public static final int _m5dp = 2131101403;

    /**
     * The 600 names begin at 2131101404 and follow the same eleven-ids-per-set layout as the 400s
     * and 500s.
     */
    public static final int _m600dp = 2131101404;

    public static final int _m601dp = 2131101405;

    public static final int _m602dp = 2131101406;

    public static final int _m603dp = 2131101407;

    public static final int _m604dp = 2131101408;

    public static final int _m605dp = 2131101409;

    public static final int _m606dp = 2131101410;

    public static final int _m607dp = 2131101411;

    public static final int _m608dp = 2131101412;

    public static final int _m609dp = 2131101413;

    public static final int _m60dp = 2131101414;

    public static final int _m610dp = 2131101415;

    public static final int _m611dp = 2131101416;

    public static final int _m612dp = 2131101417;

    public static final int _m613dp = 2131101418;

    public static final int _m614dp = 2131101419;

    public static final int _m615dp = 2131101420;

    public static final int _m616dp = 2131101421;

    public static final int _m617dp = 2131101422;

    public static final int _m618dp = 2131101423;

    public static final int _m619dp = 2131101424;

    public static final int _m61dp = 2131101425;

    public static final int _m620dp = 2131101426;

    public static final int _m621dp = 2131101427;

    public static final int _m622dp = 2131101428;

    public static final int _m623dp = 2131101429;

    public static final int _m624dp = 2131101430;

    public static final int _m625dp = 2131101431;

    public static final int _m626dp = 2131101432;

    public static final int _m627dp = 2131101433;

    public static final int _m628dp = 2131101434;

    public static final int _m629dp = 2131101435;

    public static final int _m62dp = 2131101436;

    public static final int _m630dp = 2131101437;

    public static final int _m631dp = 2131101438;

    public static final int _m632dp = 2131101439;

    public static final int _m633dp = 2131101440;

    public static final int _m634dp = 2131101441;

    public static final int _m635dp = 2131101442;

    public static final int _m636dp = 2131101443;

    public static final int _m637dp = 2131101444;

    public static final int _m638dp = 2131101445;

    public static final int _m639dp = 2131101446;

    public static final int _m63dp = 2131101447;

    public static final int _m640dp = 2131101448;

    public static final int _m641dp = 2131101449;

    public static final int _m642dp = 2131101450;

    public static final int _m643dp = 2131101451;

    public static final int _m644dp = 2131101452;

    public static final int _m645dp = 2131101453;

    public static final int _m646dp = 2131101454;

    public static final int _m647dp = 2131101455;

    public static final int _m648dp = 2131101456;

    public static final int _m649dp = 2131101457;

    /**
     * Worked check inside the 600s: _m640dp is 2131101448, _m649dp is 2131101457, and _m64dp is
     * 2131101458.
     */
    public static final int _m64dp = 2131101458;

    public static final int _m650dp = 2131101459;

    public static final int _m651dp = 2131101460;

    public static final int _m652dp = 2131101461;

    public static final int _m653dp = 2131101462;

    public static final int _m654dp = 2131101463;

    public static final int _m655dp = 2131101464;

    public static final int _m656dp = 2131101465;

    public static final int _m657dp = 2131101466;

    public static final int _m658dp = 2131101467;

    public static final int _m659dp = 2131101468;

    public static final int _m65dp = 2131101469;

    public static final int _m660dp = 2131101470;

    public static final int _m661dp = 2131101471;

    public static final int _m662dp = 2131101472;

    public static final int _m663dp = 2131101473;

    public static final int _m664dp = 2131101474;

    public static final int _m665dp = 2131101475;

    public static final int _m666dp = 2131101476;

    public static final int _m667dp = 2131101477;

    public static final int _m668dp = 2131101478;

    public static final int _m669dp = 2131101479;

    public static final int _m66dp = 2131101480;

    public static final int _m670dp = 2131101481;

    public static final int _m671dp = 2131101482;

    public static final int _m672dp = 2131101483;

    public static final int _m673dp = 2131101484;

    public static final int _m674dp = 2131101485;

    public static final int _m675dp = 2131101486;

    public static final int _m676dp = 2131101487;

    public static final int _m677dp = 2131101488;

    public static final int _m678dp = 2131101489;

    public static final int _m679dp = 2131101490;

    public static final int _m67dp = 2131101491;

    public static final int _m680dp = 2131101492;

    public static final int _m681dp = 2131101493;

    public static final int _m682dp = 2131101494;

    public static final int _m683dp = 2131101495;

    public static final int _m684dp = 2131101496;

    public static final int _m685dp = 2131101497;

    public static final int _m686dp = 2131101498;

    public static final int _m687dp = 2131101499;

    public static final int _m688dp = 2131101500;

    public static final int _m689dp = 2131101501;

    public static final int _m68dp = 2131101502;

    public static final int _m690dp = 2131101503;

    public static final int _m691dp = 2131101504;

    public static final int _m692dp = 2131101505;

    public static final int _m693dp = 2131101506;

    public static final int _m694dp = 2131101507;

    public static final int _m695dp = 2131101508;

    public static final int _m696dp = 2131101509;

    public static final int _m697dp = 2131101510;

    public static final int _m698dp = 2131101511;

    public static final int _m699dp = 2131101512;

    /**
     * _m69dp ends the 600 sets: 2131101404 + 110 − 1 = 2131101513.
     */
    public static final int _m69dp = 2131101513;

    /**
     * _m6dp follows _m69dp and takes 2131101514. It sits between the 600 and 700 blocks in the
     * same way _m3dp, _m4dp and _m5dp sit between theirs.
     */
    public static final int _m6dp = 2131101514;

    /**
     * The 700 names begin at 2131101515. Each full set keeps the eleven-id layout, so _m710dp is
     * 2131101526.
     */
    public static final int _m700dp = 2131101515;

    public static final int _m701dp = 2131101516;

    public static final int _m702dp = 2131101517;

    public static final int _m703dp = 2131101518;

    public static final int _m704dp = 2131101519;

    public static final int _m705dp = 2131101520;

    public static final int _m706dp = 2131101521;

    public static final int _m707dp = 2131101522;

    public static final int _m708dp = 2131101523;

    public static final int _m709dp = 2131101524;

    public static final int _m70dp = 2131101525;

    public static final int _m710dp = 2131101526;

    public static final int _m711dp = 2131101527;

    public static final int _m712dp = 2131101528;

    public static final int _m713dp = 2131101529;

    public static final int _m714dp = 2131101530;

    public static final int _m715dp = 2131101531;

    public static final int _m716dp = 2131101532;

    public static final int _m717dp = 2131101533;

    public static final int _m718dp = 2131101534;

    public static final int _m719dp = 2131101535;

    public static final int _m71dp = 2131101536;

    public static final int _m720dp = 2131101537;

    public static final int _m721dp = 2131101538;

    public static final int _m722dp = 2131101539;

    public static final int _m723dp = 2131101540;

    public static final int _m724dp = 2131101541;

    public static final int _m725dp = 2131101542;

    public static final int _m726dp = 2131101543;

    public static final int _m727dp = 2131101544;

    public static final int _m728dp = 2131101545;

    public static final int _m729dp = 2131101546;

    /**
     * Worked check inside the 700s: _m720dp is 2131101537, _m729dp is 2131101546, and _m72dp is
     * 2131101547.
     */
    public static final int _m72dp = 2131101547;

    public static final int _m730dp = 2131101548;

    public static final int _m731dp = 2131101549;

    public static final int _m732dp = 2131101550;

    public static final int _m733dp = 2131101551;

    public static final int _m734dp = 2131101552;

    public static final int _m735dp = 2131101553;

    public static final int _m736dp = 2131101554;

    public static final int _m737dp = 2131101555;

    public static final int _m738dp = 2131101556;

    public static final int _m739dp = 2131101557;

    public static final int _m73dp = 2131101558;

    public static final int _m740dp = 2131101559;

    public static final int _m741dp = 2131101560;

    public static final int _m742dp = 2131101561;

    public static final int _m743dp = 2131101562;

    public static final int _m744dp = 2131101563;

    public static final int _m745dp = 2131101564;

    public static final int _m746dp = 2131101565;

    public static final int _m747dp = 2131101566;

    public static final int _m748dp = 2131101567;

    public static final int _m749dp = 2131101568;

    public static final int _m74dp = 2131101569;

    public static final int _m750dp = 2131101570;

    public static final int _m751dp = 2131101571;

    public static final int _m752dp = 2131101572;

    public static final int _m753dp = 2131101573;

    public static final int _m754dp = 2131101574;

    public static final int _m755dp = 2131101575;

    public static final int _m756dp = 2131101576;

    public static final int _m757dp = 2131101577;

    public static final int _m758dp = 2131101578;

    public static final int _m759dp = 2131101579;

    public static final int _m75dp = 2131101580;

    public static final int _m760dp = 2131101581;

    public static final int _m761dp = 2131101582;

    public static final int _m762dp = 2131101583;

    public static final int _m763dp = 2131101584;

    public static final int _m764dp = 2131101585;

    public static final int _m765dp = 2131101586;

    public static final int _m766dp = 2131101587;

    /**
     * Last field and highest id. 2131101588 − 2131101121 = 467, so it is position 467 and the
     * class holds 468 fields. The 760 set here runs only from _m760dp to _m767dp, so it covers the
     * eight ids 2131101581 to 2131101588.
     */
    public static final int _m767dp = 2131101588;
}
