/*
 * Maps names to int identifiers: each public static final int field carries one value, and the
 * values form an unbroken run from 2131296256 at ALT to 2131296791 at zoneType, rising by one per
 * field in declaration order. Fields are sorted by name in character-code order, so uppercase
 * names come first, then names starting with an underscore, then lowercase ones. Most fields get
 * their value in the declaration and so are compile-time constants. The rest are blank finals
 * filled in by the static block at the end. There are no methods and no instance state; callers
 * only read the fields.
 */
package com.dalvalin;

/**
 * Only static fields and a static initializer live here, so callers read each value through the
 * class name, as in ViewIds.ALT, without creating an instance; final stops any subclass from being
 * declared.
 */
public final class ViewIds {
  /**
   * Lowest value in the run. A field's value equals 2131296256 plus its zero-based position in
   * declaration order, so CTRL at position 1 is 2131296257 and abnormalCount at position 10 is
   * 2131296266. A field inserted in name order would shift the position of every field after it,
   * so those later values would no longer follow that rule unless they were all renumbered.
   */
  public static final int ALT = 2131296256;
  
  /**
   * Because this initializer is a constant, a class that uses ViewIds.CTRL gets the literal
   * 2131296257 compiled into its own code. A changed value here only reaches that class after it
   * is recompiled as well.
   */
  public static final int CTRL = 2131296257;
  
  public static final int FUNCTION = 2131296258;
  
  /**
   * Blank final: it gets 2131296259 in the static block, which fits between FUNCTION's 2131296258
   * and META's 2131296260, so the run has no gap. It is not a constant variable, so ViewIds.IdCard
   * cannot be a switch case label, and each read is a field access at run time rather than an
   * inlined literal.
   */
  public static final int IdCard;
  
  public static final int META = 2131296260;
  
  public static final int SHIFT = 2131296261;
  
  /**
   * Last of the seven uppercase names, at 2131296262. Uppercase letters have lower character codes
   * than the underscore and the lowercase letters, which is why ALT through SYM come before
   * _container.
   */
  public static final int SYM = 2131296262;
  
  /**
   * The underscore sorts after every uppercase letter and before every lowercase one, placing
   * _container, _title and _toolbar at positions 7 to 9 with values 2131296263 to 2131296265.
   */
  public static final int _container = 2131296263;
  
  /**
   * Like IdCard, _title and the _toolbar field after it are assigned only in the static block, as
   * 2131296264 and 2131296265.
   */
  public static final int _title;
  
  public static final int _toolbar;
  
  public static final int abnormalCount = 2131296266;
  
  public static final int abnormalLayout = 2131296267;
  
  /**
   * Reading ViewIds.about from another class runs this class's static initializer first if it has
   * not run yet, because about is not a constant variable. A read of a constant such as
   * ViewIds.action alone does not start that initialization.
   */
  public static final int about;
  
  public static final int accountImage = 2131296269;
  
  /**
   * As a constant variable with value 2131296270, ViewIds.action can be a case label in a switch
   * over an int id. A switch that also listed a blank final such as ViewIds.about would not
   * compile.
   */
  public static final int action = 2131296270;
  
  public static final int action0 = 2131296271;
  
  public static final int action_bar = 2131296272;
  
  public static final int action_bar_activity_content = 2131296273;
  
  public static final int action_bar_container = 2131296274;
  
  public static final int action_bar_root = 2131296275;
  
  public static final int action_bar_spinner = 2131296276;
  
  public static final int action_bar_subtitle = 2131296277;
  
  public static final int action_bar_title = 2131296278;
  
  public static final int action_care = 2131296279;
  
  public static final int action_contact = 2131296280;
  
  public static final int action_container = 2131296281;
  
  public static final int action_context_bar = 2131296282;
  
  public static final int action_divider = 2131296283;
  
  public static final int action_home = 2131296284;
  
  public static final int action_image = 2131296285;
  
  public static final int action_menu_divider = 2131296286;
  
  public static final int action_menu_presenter = 2131296287;
  
  public static final int action_message = 2131296288;
  
  public static final int action_mode_bar = 2131296289;
  
  public static final int action_mode_bar_stub = 2131296290;
  
  public static final int action_mode_close_button = 2131296291;
  
  public static final int action_text = 2131296292;
  
  public static final int actionbarLayoutId = 2131296293;
  
  public static final int actions = 2131296294;
  
  public static final int activity_chooser_view_content = 2131296295;
  
  public static final int activity_security = 2131296296;
  
  public static final int add = 2131296297;
  
  /**
   * Gets 2131296298 from the static block; add at 2131296297 and age at 2131296299 on either side
   * show that blank finals keep their place in the sequence.
   */
  public static final int address;
  
  public static final int age = 2131296299;
  
  public static final int agreement = 2131296300;
  
  /**
   * agreement_checkbox and alertMsgList are back-to-back blank finals at 2131296301 and
   * 2131296302, while agreement just before them and alertTitle just after are constants.
   */
  public static final int agreement_checkbox;
  
  public static final int alertMsgList;
  
  public static final int alertTitle = 2131296303;
  
  public static final int all = 2131296304;
  
  public static final int allsize_textview = 2131296305;
  
  public static final int always = 2131296306;
  
  public static final int answerText;
  
  public static final int appid;
  
  public static final int appsize_textview = 2131296309;
  
  public static final int area_tv;
  
  public static final int async = 2131296311;
  
  public static final int authCode = 2131296312;
  
  public static final int auto = 2131296313;
  
  public static final int banner_body = 2131296314;
  
  public static final int banner_content_root = 2131296315;
  
  public static final int banner_image = 2131296316;
  
  public static final int banner_image_only = 2131296317;
  
  public static final int banner_root = 2131296318;
  
  public static final int banner_text_container = 2131296319;
  
  public static final int banner_title = 2131296320;
  
  public static final int barrier = 2131296321;
  
  public static final int bdmapview = 2131296322;
  
  public static final int beginning = 2131296323;
  
  public static final int bindBt;
  
  public static final int bind_health_account = 2131296325;
  
  public static final int binded_bt;
  
  public static final int birthday;
  
  public static final int blocking = 2131296328;
  
  public static final int bottom = 2131296329;
  
  public static final int bottom_navi;
  
  public static final int btn_answer;
  
  public static final int btn_close;
  
  public static final int btn_negative = 2131296333;
  
  public static final int btn_positive = 2131296334;
  
  public static final int building_tv;
  
  public static final int buttonPanel = 2131296336;
  
  public static final int callRecord;
  
  public static final int callRecordList;
  
  public static final int call_record_ico = 2131296339;
  
  public static final int cancel = 2131296340;
  
  public static final int cancel_action = 2131296341;
  
  public static final int cancel_bg = 2131296342;
  
  public static final int cancel_btn;
  
  public static final int cancel_imageview = 2131296344;
  
  public static final int center = 2131296345;
  
  public static final int center_horizontal = 2131296346;
  
  public static final int center_vertical = 2131296347;
  
  public static final int chains = 2131296348;
  
  public static final int changeCodeBt;
  
  public static final int changeLog;
  
  public static final int change_aut_code = 2131296351;
  
  public static final int change_count_bt;
  
  public static final int checkDate = 2131296353;
  
  public static final int checkUpdate;
  
  public static final int checkbox = 2131296355;
  
  public static final int chronometer = 2131296356;
  
  public static final int city_tv;
  
  public static final int clear_nickname;
  
  /**
   * clear_nickname through clear_sure_password are four consecutive blank finals, 2131296358 to
   * 2131296361, with constants clip_vertical after them.
   */
  public static final int clear_password;
  
  public static final int clear_phone;
  
  public static final int clear_sure_password;
  
  public static final int clip_horizontal = 2131296362;
  
  public static final int clip_vertical = 2131296363;
  
  public static final int code;
  
  public static final int collapseActionView = 2131296365;
  
  public static final int community_tv;
  
  public static final int confirmAuthCode;
  
  /**
   * confirm_bt and confirm_btn differ by one letter yet hold 2131296368 and 2131296369. Since no
   * two fields here share a value, code that tests an id with == matches only the exact field it
   * names.
   */
  public static final int confirm_bt;
  
  public static final int confirm_btn;
  
  public static final int constraintLayout = 2131296370;
  
  public static final int container;
  
  public static final int content;
  
  public static final int contentPanel = 2131296373;
  
  public static final int content_layout = 2131296374;
  
  public static final int content_textview = 2131296375;
  
  public static final int coordinator = 2131296376;
  
  public static final int copyright = 2131296377;
  
  public static final int cumuty_name;
  
  public static final int currentVer;
  
  public static final int custom = 2131296380;
  
  public static final int customPanel = 2131296381;
  
  public static final int customerImage;
  
  public static final int dataType = 2131296383;
  
  public static final int dataTypeIco = 2131296384;
  
  public static final int date = 2131296385;
  
  public static final int decor_content_parent = 2131296386;
  
  public static final int default_activity_button = 2131296387;
  
  public static final int defence;
  
  public static final int defenceGridView;
  
  public static final int delete = 2131296390;
  
  public static final int design_bottom_sheet = 2131296391;
  
  public static final int design_menu_item_action_area = 2131296392;
  
  public static final int design_menu_item_action_area_stub = 2131296393;
  
  public static final int design_menu_item_text = 2131296394;
  
  public static final int design_navigation_view = 2131296395;
  
  public static final int detail_toolbar;
  
  public static final int dimensions = 2131296397;
  
  public static final int direct = 2131296398;
  
  public static final int disableHome = 2131296399;
  
  public static final int divider = 2131296400;
  
  public static final int dot = 2131296401;
  
  public static final int download_info_progress = 2131296402;
  
  public static final int drawer_layout;
  
  public static final int edit = 2131296404;
  
  public static final int edit_query = 2131296405;
  
  public static final int emptyView;
  
  public static final int enable_service_text = 2131296407;
  
  public static final int end = 2131296408;
  
  public static final int end_padder = 2131296409;
  
  public static final int enterAlways = 2131296410;
  
  public static final int enterAlwaysCollapsed = 2131296411;
  
  public static final int et_sos_phone = 2131296412;
  
  public static final int et_user_name = 2131296413;
  
  public static final int et_user_phone = 2131296414;
  
  public static final int ethnic;
  
  public static final int exitUntilCollapsed = 2131296416;
  
  public static final int expand_activities_button = 2131296417;
  
  public static final int expanded_menu = 2131296418;
  
  public static final int fill = 2131296419;
  
  public static final int fill_horizontal = 2131296420;
  
  public static final int fill_vertical = 2131296421;
  
  public static final int filled = 2131296422;
  
  public static final int fixed = 2131296423;
  
  public static final int forever = 2131296424;
  
  public static final int forget_password_bt;
  
  public static final int fullWebView = 2131296426;
  
  public static final int getAuthCode;
  
  public static final int getCodeBt;
  
  public static final int get_aut_code = 2131296429;
  
  public static final int ghost_view = 2131296430;
  
  public static final int gone = 2131296431;
  
  public static final int group_divider = 2131296432;
  
  public static final int groups = 2131296433;
  
  public static final int guideline2 = 2131296434;
  
  public static final int guideline3 = 2131296435;
  
  public static final int hangUpText = 2131296436;
  
  public static final int hangup;
  
  public static final int health;
  
  public static final int health_ico = 2131296439;
  
  public static final int health_root;
  
  public static final int hinttext;
  
  public static final int hms_message_text = 2131296442;
  
  public static final int hms_progress_bar = 2131296443;
  
  public static final int hms_progress_text = 2131296444;
  
  public static final int home = 2131296445;
  
  public static final int homeAsUp = 2131296446;
  
  public static final int icon = 2131296447;
  
  public static final int icon_group = 2131296448;
  
  public static final int idNumber;
  
  public static final int ifRoom = 2131296450;
  
  public static final int image = 2131296451;
  
  public static final int imageView = 2131296452;
  
  /**
   * Names are ordered as strings, not as numbers, so imageView10 through imageView13 and then
   * imageView19 to imageView21 all come before imageView3. imageView10 is 2131296453 while
   * imageView3 is 2131296460.
   */
  public static final int imageView10 = 2131296453;
  
  public static final int imageView11 = 2131296454;
  
  public static final int imageView12 = 2131296455;
  
  public static final int imageView13 = 2131296456;
  
  public static final int imageView19 = 2131296457;
  
  public static final int imageView20 = 2131296458;
  
  public static final int imageView21 = 2131296459;
  
  public static final int imageView3 = 2131296460;
  
  public static final int imageView4 = 2131296461;
  
  public static final int imageView5 = 2131296462;
  
  public static final int imageView6 = 2131296463;
  
  public static final int imageView7 = 2131296464;
  
  public static final int imageView8 = 2131296465;
  
  public static final int imageView9 = 2131296466;
  
  public static final int imgRichpushBtnBack = 2131296467;
  
  public static final int imgView = 2131296468;
  
  public static final int info = 2131296469;
  
  public static final int invisible = 2131296470;
  
  public static final int italic = 2131296471;
  
  public static final int item_touch_helper_previous_elevation = 2131296472;
  
  public static final int labeled = 2131296473;
  
  public static final int largeLabel = 2131296474;
  
  public static final int layout_answer = 2131296475;
  
  public static final int layout_close = 2131296476;
  
  public static final int layout_fl = 2131296477;
  
  public static final int layout_version_2 = 2131296478;
  
  public static final int left = 2131296479;
  
  public static final int line1 = 2131296480;
  
  public static final int line3 = 2131296481;
  
  public static final int linearLayout = 2131296482;
  
  public static final int linearLayout1 = 2131296483;
  
  public static final int linearLayout10 = 2131296484;
  
  public static final int linearLayout13 = 2131296485;
  
  /**
   * The one blank final among the linearLayout fields: it takes 2131296486 in the static block,
   * between linearLayout13 at 2131296485 and linearLayout15 at 2131296487.
   */
  public static final int linearLayout14;
  
  public static final int linearLayout15 = 2131296487;
  
  public static final int linearLayout2 = 2131296488;
  
  public static final int linearLayout3 = 2131296489;
  
  public static final int linearLayout4 = 2131296490;
  
  public static final int linearLayout5 = 2131296491;
  
  public static final int linearLayout6 = 2131296492;
  
  public static final int linearLayout7 = 2131296493;
  
  public static final int linearLayout8 = 2131296494;
  
  public static final int list;
  
  public static final int listMode = 2131296496;
  
  public static final int list_item = 2131296497;
  
  public static final int llRemoteView;
  
  public static final int loc = 2131296499;
  
  public static final int loc_address = 2131296500;
  
  public static final int loc_toolbar = 2131296501;
  
  public static final int login_bt;
  
  public static final int logo = 2131296503;
  
  public static final int mainMenu = 2131296504;
  
  public static final int main_container = 2131296505;
  
  public static final int main_phone_tv;
  
  public static final int masked = 2131296507;
  
  public static final int media_actions = 2131296508;
  
  public static final int message = 2131296509;
  
  public static final int middle = 2131296510;
  
  public static final int mini = 2131296511;
  
  public static final int modify_container = 2131296512;
  
  public static final int monitorContainer = 2131296513;
  
  public static final int msgText;
  
  public static final int mtrl_child_content_container = 2131296515;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296516;
  
  public static final int multiply = 2131296517;
  
  public static final int name;
  
  public static final int name_layout = 2131296519;
  
  public static final int name_textview = 2131296520;
  
  public static final int nav_camera = 2131296521;
  
  public static final int nav_gallery = 2131296522;
  
  public static final int nav_manage = 2131296523;
  
  public static final int nav_send = 2131296524;
  
  public static final int nav_share = 2131296525;
  
  public static final int nav_slideshow = 2131296526;
  
  public static final int navigation_header_container = 2131296527;
  
  public static final int nemo_id = 2131296528;
  
  public static final int nemo_list = 2131296529;
  
  public static final int nemo_name = 2131296530;
  
  public static final int never = 2131296531;
  
  public static final int newAuthCode;
  
  public static final int nickname_et;
  
  public static final int nickname_tv;
  
  public static final int noListData;
  
  public static final int none = 2131296536;
  
  public static final int normal = 2131296537;
  
  public static final int notification_background = 2131296538;
  
  public static final int notification_main_column = 2131296539;
  
  public static final int notification_main_column_container = 2131296540;
  
  public static final int ok = 2131296541;
  
  /**
   * oneKeyUnlock and its IC, LL and TV variants are blank finals at 2131296542 to 2131296545,
   * while oneKeyUnlockView right after them is a constant at 2131296546. The qrUnlock and
   * shakeUnlock groups below split the same way.
   */
  public static final int oneKeyUnlock;
  
  public static final int oneKeyUnlockIC;
  
  public static final int oneKeyUnlockLL;
  
  public static final int oneKeyUnlockTV;
  
  public static final int oneKeyUnlockView = 2131296546;
  
  public static final int outline = 2131296547;
  
  public static final int packed = 2131296548;
  
  public static final int parallax = 2131296549;
  
  public static final int parent = 2131296550;
  
  public static final int parentPanel = 2131296551;
  
  public static final int parent_matrix = 2131296552;
  
  public static final int passwordVisibility;
  
  public static final int password_et;
  
  public static final int percent = 2131296555;
  
  public static final int phoneEt;
  
  public static final int phoneNumber;
  
  public static final int phone_et;
  
  public static final int phone_number_et;
  
  public static final int phone_pulldown_ib;
  
  public static final int pin = 2131296561;
  
  public static final int popLayoutId = 2131296562;
  
  public static final int previousAuthCode;
  
  public static final int progress_circular = 2131296564;
  
  public static final int progress_horizontal = 2131296565;
  
  public static final int progressbar;
  
  public static final int property;
  
  public static final int propertyList;
  
  public static final int propertyUnread;
  
  public static final int property_date = 2131296570;
  
  public static final int property_ico = 2131296571;
  
  public static final int property_msg = 2131296572;
  
  public static final int property_title = 2131296573;
  
  public static final int provice_tv;
  
  public static final int pushPrograssBar = 2131296575;
  
  /**
   * From push_notification_banner_icon at 2131296576 to push_root_view at 2131296607, 32 constant
   * fields run with no blank final among them, so each of them can appear as a case label.
   */
  public static final int push_notification_banner_icon = 2131296576;
  
  public static final int push_notification_banner_img = 2131296577;
  
  public static final int push_notification_banner_layout = 2131296578;
  
  public static final int push_notification_big_icon = 2131296579;
  
  public static final int push_notification_content = 2131296580;
  
  public static final int push_notification_content_one_line = 2131296581;
  
  public static final int push_notification_date = 2131296582;
  
  public static final int push_notification_dot = 2131296583;
  
  public static final int push_notification_fb_content = 2131296584;
  
  public static final int push_notification_fb_content_no_like1 = 2131296585;
  
  public static final int push_notification_fb_content_no_like2 = 2131296586;
  
  public static final int push_notification_fb_content_no_like3 = 2131296587;
  
  public static final int push_notification_fb_content_no_like4 = 2131296588;
  
  public static final int push_notification_for_bottom_margin = 2131296589;
  
  public static final int push_notification_header_expand = 2131296590;
  
  public static final int push_notification_header_neg_fb = 2131296591;
  
  public static final int push_notification_layout_lefttop = 2131296592;
  
  public static final int push_notification_layout_time = 2131296593;
  
  public static final int push_notification_main_layout = 2131296594;
  
  public static final int push_notification_null = 2131296595;
  
  public static final int push_notification_small_icon = 2131296596;
  
  public static final int push_notification_style_1 = 2131296597;
  
  public static final int push_notification_style_1_banner_icon = 2131296598;
  
  public static final int push_notification_style_1_big_icon = 2131296599;
  
  public static final int push_notification_style_1_content = 2131296600;
  
  public static final int push_notification_style_1_date = 2131296601;
  
  public static final int push_notification_style_1_main_layout = 2131296602;
  
  public static final int push_notification_style_1_title = 2131296603;
  
  public static final int push_notification_style_default = 2131296604;
  
  public static final int push_notification_sub_title = 2131296605;
  
  public static final int push_notification_title = 2131296606;
  
  public static final int push_root_view = 2131296607;
  
  public static final int pw_checkbox;
  
  public static final int qrImage;
  
  public static final int qrUnlockIC;
  
  public static final int qrUnlockLL;
  
  public static final int qrUnlockTV;
  
  public static final int qrUnlockView = 2131296613;
  
  public static final int qrVerText = 2131296614;
  
  public static final int radio = 2131296615;
  
  public static final int recyclerView;
  
  public static final int refRange = 2131296617;
  
  public static final int refresh;
  
  public static final int refreshLayout;
  
  public static final int refresh_layout = 2131296620;
  
  public static final int register_bt;
  
  /**
   * relativeLayout and relativelayout differ only in letter case. Java names are case sensitive,
   * so they are two fields with values 2131296622 and 2131296623, and the uppercase L sorts first.
   */
  public static final int relativeLayout = 2131296622;
  
  public static final int relativelayout = 2131296623;
  
  public static final int report = 2131296624;
  
  public static final int reportLayout = 2131296625;
  
  public static final int result = 2131296626;
  
  public static final int right = 2131296627;
  
  public static final int right_icon = 2131296628;
  
  public static final int right_side = 2131296629;
  
  public static final int rlRichpushTitleBar = 2131296630;
  
  public static final int room_tv;
  
  public static final int route_ib = 2131296632;
  
  public static final int rv_icon = 2131296633;
  
  public static final int save_image_matrix = 2131296634;
  
  public static final int save_non_transition_alpha = 2131296635;
  
  public static final int save_scale_type = 2131296636;
  
  public static final int screen = 2131296637;
  
  public static final int scroll = 2131296638;
  
  public static final int scrollIndicatorDown = 2131296639;
  
  public static final int scrollIndicatorUp = 2131296640;
  
  public static final int scrollView = 2131296641;
  
  public static final int scroll_layout = 2131296642;
  
  public static final int scrollable = 2131296643;
  
  public static final int search_badge = 2131296644;
  
  public static final int search_bar = 2131296645;
  
  public static final int search_button = 2131296646;
  
  public static final int search_close_btn = 2131296647;
  
  public static final int search_edit_frame = 2131296648;
  
  public static final int search_go_btn = 2131296649;
  
  public static final int search_mag_icon = 2131296650;
  
  public static final int search_plate = 2131296651;
  
  public static final int search_src_text = 2131296652;
  
  public static final int search_voice_btn = 2131296653;
  
  public static final int security = 2131296654;
  
  /**
   * securityCenter and security_center are separate fields: the first is a blank final holding
   * 2131296655, the second a constant holding 2131296657. Using one name in place of the other
   * changes both the value and whether it can be a case label.
   */
  public static final int securityCenter;
  
  public static final int securityUnread;
  
  public static final int security_center = 2131296657;
  
  public static final int select_dialog_listview = 2131296658;
  
  public static final int selected = 2131296659;
  
  public static final int serviceContions;
  
  public static final int service_agreement;
  
  public static final int setting_toolbar;
  
  public static final int settings;
  
  public static final int sex;
  
  public static final int shakeUnlockIC;
  
  public static final int shakeUnlockLL;
  
  public static final int shakeUnlockTV;
  
  public static final int shakeUnlockView = 2131296668;
  
  public static final int share;
  
  public static final int shortcut = 2131296670;
  
  public static final int showCustom = 2131296671;
  
  public static final int showHome = 2131296672;
  
  public static final int showTitle = 2131296673;
  
  public static final int show_password;
  
  public static final int sip_number;
  
  public static final int size_layout = 2131296676;
  
  public static final int smallLabel = 2131296677;
  
  public static final int snackbar_action = 2131296678;
  
  public static final int snackbar_text = 2131296679;
  
  public static final int snap = 2131296680;
  
  public static final int snapMargins = 2131296681;
  
  public static final int spacer = 2131296682;
  
  public static final int speaker;
  
  public static final int speakerText;
  
  public static final int split_action_bar = 2131296685;
  
  public static final int spread = 2131296686;
  
  public static final int spread_inside = 2131296687;
  
  public static final int src_atop = 2131296688;
  
  public static final int src_in = 2131296689;
  
  public static final int src_over = 2131296690;
  
  public static final int standard = 2131296691;
  
  public static final int start = 2131296692;
  
  public static final int state = 2131296693;
  
  public static final int status_bar_latest_event_content = 2131296694;
  
  public static final int status_ico;
  
  public static final int status_text;
  
  public static final int stretch = 2131296697;
  
  public static final int submenuarrow = 2131296698;
  
  public static final int submit;
  
  public static final int submit_area = 2131296700;
  
  public static final int suggestion;
  
  public static final int sure_password_et;
  
  public static final int swipeMenu = 2131296703;
  
  public static final int tabLayout;
  
  public static final int tabMode = 2131296705;
  
  public static final int tag_transition_group = 2131296706;
  
  public static final int tag_unhandled_key_event_manager = 2131296707;
  
  public static final int tag_unhandled_key_listeners = 2131296708;
  
  public static final int testName = 2131296709;
  
  public static final int testValue = 2131296710;
  
  public static final int text = 2131296711;
  
  public static final int text1 = 2131296712;
  
  public static final int text2 = 2131296713;
  
  public static final int textLength;
  
  public static final int textSpacerNoButtons = 2131296715;
  
  public static final int textSpacerNoTitle = 2131296716;
  
  public static final int textStart = 2131296717;
  
  /**
   * A blank final at 2131296718, while textView11 right after it is a constant at 2131296719; the
   * shared prefix says nothing about which kind of field a name is.
   */
  public static final int textView;
  
  public static final int textView11 = 2131296719;
  
  public static final int textView12 = 2131296720;
  
  public static final int textView2 = 2131296721;
  
  public static final int textView3 = 2131296722;
  
  public static final int textView4 = 2131296723;
  
  public static final int textView9 = 2131296724;
  
  /**
   * The underscore has a higher character code than uppercase V, so text_input_password_toggle
   * follows textView9, and textinput_counter comes next because lowercase i is higher still.
   */
  public static final int text_input_password_toggle = 2131296725;
  
  public static final int textinput_counter = 2131296726;
  
  public static final int textinput_error = 2131296727;
  
  public static final int textinput_helper_text = 2131296728;
  
  public static final int third_app_dl_progress_text = 2131296729;
  
  public static final int third_app_dl_progressbar = 2131296730;
  
  public static final int third_app_warn_text = 2131296731;
  
  public static final int time = 2131296732;
  
  public static final int title = 2131296733;
  
  public static final int titleDividerNoCustom = 2131296734;
  
  public static final int titleLayout;
  
  public static final int title_template = 2131296736;
  
  public static final int toolbar;
  
  public static final int toolbarTitle;
  
  public static final int top = 2131296739;
  
  public static final int topPanel = 2131296740;
  
  public static final int touch_outside = 2131296741;
  
  public static final int transition_current_scene = 2131296742;
  
  public static final int transition_layout_save = 2131296743;
  
  public static final int transition_position = 2131296744;
  
  public static final int transition_scene_layoutid_cache = 2131296745;
  
  public static final int transition_transform = 2131296746;
  
  public static final int tv1 = 2131296747;
  
  public static final int tv2 = 2131296748;
  
  public static final int tv3 = 2131296749;
  
  public static final int tv4 = 2131296750;
  
  public static final int tv5 = 2131296751;
  
  public static final int tv6 = 2131296752;
  
  public static final int tvRichpushTitle = 2131296753;
  
  public static final int tv_baidumap = 2131296754;
  
  public static final int tv_call_direction;
  
  public static final int tv_minimap = 2131296756;
  
  public static final int unbinded_bt;
  
  /**
   * defence at 2131296388 and undefence at 2131296758 lie far apart because the order follows the
   * whole name, not a shared stem.
   */
  public static final int undefence;
  
  public static final int uniform = 2131296759;
  
  public static final int unit_tv;
  
  public static final int unlabeled = 2131296761;
  
  public static final int unlock;
  
  public static final int unlockPager;
  
  public static final int up = 2131296764;
  
  public static final int useLogo = 2131296765;
  
  public static final int userContions;
  
  public static final int userName;
  
  public static final int user_agreement;
  
  public static final int v = 2131296769;
  
  public static final int v21 = 2131296770;
  
  public static final int v_divide = 2131296771;
  
  public static final int vdp_rv;
  
  public static final int verInfo;
  
  public static final int verList;
  
  public static final int verification_code_bt;
  
  public static final int verification_code_et;
  
  public static final int verify_code_btn;
  
  public static final int verify_code_et;
  
  public static final int versionName;
  
  public static final int version_layout = 2131296780;
  
  public static final int version_textview = 2131296781;
  
  public static final int video_screen = 2131296782;
  
  public static final int viewPager;
  
  public static final int view_offset_helper = 2131296784;
  
  public static final int view_tree_lifecycle_owner = 2131296785;
  
  public static final int visible = 2131296786;
  
  public static final int withText = 2131296787;
  
  public static final int wrap = 2131296788;
  
  public static final int wrap_content = 2131296789;
  
  public static final int wvPopwin = 2131296790;
  
  /**
   * Highest value, 2131296791, at zero-based position 535, so the run holds 536 fields. The
   * largest int is 2147483647, which leaves 16186856 values above this one before an int would
   * overflow.
   */
  public static final int zoneType = 2131296791;
  
  // Assigned here, so these ids are not compile-time constants.
  static {
    // Java requires each blank final static field to be assigned exactly once in a static
    // initializer. Dropping a line here leaves that field unassigned and the class fails to
    // compile, and a second assignment to the same field fails as well. No line reads another
    // field, so the order of these assignments changes no value.
    IdCard = 2131296259;
    _title = 2131296264;
    _toolbar = 2131296265;
    about = 2131296268;
    address = 2131296298;
    agreement_checkbox = 2131296301;
    alertMsgList = 2131296302;
    answerText = 2131296307;
    appid = 2131296308;
    area_tv = 2131296310;
    bindBt = 2131296324;
    binded_bt = 2131296326;
    birthday = 2131296327;
    bottom_navi = 2131296330;
    btn_answer = 2131296331;
    btn_close = 2131296332;
    building_tv = 2131296335;
    callRecord = 2131296337;
    callRecordList = 2131296338;
    cancel_btn = 2131296343;
    changeCodeBt = 2131296349;
    changeLog = 2131296350;
    change_count_bt = 2131296352;
    checkUpdate = 2131296354;
    city_tv = 2131296357;
    clear_nickname = 2131296358;
    clear_password = 2131296359;
    clear_phone = 2131296360;
    clear_sure_password = 2131296361;
    code = 2131296364;
    community_tv = 2131296366;
    confirmAuthCode = 2131296367;
    confirm_bt = 2131296368;
    confirm_btn = 2131296369;
    container = 2131296371;
    content = 2131296372;
    cumuty_name = 2131296378;
    currentVer = 2131296379;
    customerImage = 2131296382;
    defence = 2131296388;
    defenceGridView = 2131296389;
    detail_toolbar = 2131296396;
    drawer_layout = 2131296403;
    emptyView = 2131296406;
    ethnic = 2131296415;
    forget_password_bt = 2131296425;
    getAuthCode = 2131296427;
    getCodeBt = 2131296428;
    // Uppercase U sorts before lowercase u, so hangUpText at 2131296436 comes just before hangup
    // at 2131296437, with health at 2131296438 after it.
    hangup = 2131296437;
    health = 2131296438;
    health_root = 2131296440;
    hinttext = 2131296441;
    idNumber = 2131296449;
    linearLayout14 = 2131296486;
    list = 2131296495;
    llRemoteView = 2131296498;
    login_bt = 2131296502;
    main_phone_tv = 2131296506;
    msgText = 2131296514;
    name = 2131296518;
    newAuthCode = 2131296532;
    nickname_et = 2131296533;
    nickname_tv = 2131296534;
    noListData = 2131296535;
    oneKeyUnlock = 2131296542;
    oneKeyUnlockIC = 2131296543;
    oneKeyUnlockLL = 2131296544;
    oneKeyUnlockTV = 2131296545;
    passwordVisibility = 2131296553;
    password_et = 2131296554;
    phoneEt = 2131296556;
    phoneNumber = 2131296557;
    phone_et = 2131296558;
    phone_number_et = 2131296559;
    phone_pulldown_ib = 2131296560;
    previousAuthCode = 2131296563;
    progressbar = 2131296566;
    property = 2131296567;
    propertyList = 2131296568;
    propertyUnread = 2131296569;
    provice_tv = 2131296574;
    pw_checkbox = 2131296608;
    qrImage = 2131296609;
    qrUnlockIC = 2131296610;
    qrUnlockLL = 2131296611;
    qrUnlockTV = 2131296612;
    // 2131296616 places recyclerView between radio at 2131296615 and refRange at 2131296617, so
    // the blank finals fill the gaps left in the run of constants.
    recyclerView = 2131296616;
    refresh = 2131296618;
    refreshLayout = 2131296619;
    register_bt = 2131296621;
    room_tv = 2131296631;
    securityCenter = 2131296655;
    securityUnread = 2131296656;
    serviceContions = 2131296660;
    service_agreement = 2131296661;
    setting_toolbar = 2131296662;
    settings = 2131296663;
    sex = 2131296664;
    shakeUnlockIC = 2131296665;
    shakeUnlockLL = 2131296666;
    shakeUnlockTV = 2131296667;
    share = 2131296669;
    show_password = 2131296674;
    sip_number = 2131296675;
    speaker = 2131296683;
    speakerText = 2131296684;
    status_ico = 2131296695;
    status_text = 2131296696;
    submit = 2131296699;
    suggestion = 2131296701;
    sure_password_et = 2131296702;
    tabLayout = 2131296704;
    textLength = 2131296714;
    textView = 2131296718;
    titleLayout = 2131296735;
    toolbar = 2131296737;
    toolbarTitle = 2131296738;
    // tv_call_direction gets 2131296755, between tv_baidumap at 2131296754 and tv_minimap at
    // 2131296756, both constants.
    tv_call_direction = 2131296755;
    unbinded_bt = 2131296757;
    undefence = 2131296758;
    unit_tv = 2131296760;
    unlock = 2131296762;
    unlockPager = 2131296763;
    userContions = 2131296766;
    userName = 2131296767;
    user_agreement = 2131296768;
    vdp_rv = 2131296772;
    verInfo = 2131296773;
    verList = 2131296774;
    verification_code_bt = 2131296775;
    verification_code_et = 2131296776;
    verify_code_btn = 2131296777;
    verify_code_et = 2131296778;
    versionName = 2131296779;
    // Last assignment in the block, 2131296783. It sits between video_screen at 2131296782 and
    // view_offset_helper at 2131296784, because uppercase P sorts before the underscore.
    viewPager = 2131296783;
  }
}
