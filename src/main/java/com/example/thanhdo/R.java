package com.example.thanhdo;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 2131689500;
    }

    public static final class drawable {
        private drawable() {}
        public static int banner_home = 2131165306;
        public static int bg_gradient_main = 2131165307;
        public static int bg_home_card = 2131165308;
        public static int bg_input_key = 2131165309;
        public static int bg_overlay_gradient = 2131165310;
        public static int bg_play_btn = 2131165311;
        public static int bg_search_bar = 2131165312;
        public static int bg_social_bar = 2131165313;
        public static int bg_warning_bar = 2131165314;
        public static int btn_gradient_blue = 2131165319;
        public static int ic_launcher_background = 2131165341;
        public static int ic_launcher_foreground = 2131165342;
        public static int ic_play_triangle = 2131165351;
        public static int ic_telegram = 2131165353;
        public static int ic_tiktok = 2131165354;
        public static int ic_youtube = 2131165355;
        public static int logo_app = 2131165356;
    }

    public static final class layout {
        private layout() {}
        public static int activity_home_menu = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_mod = 2131427358;
        public static int dialog_mota = 2131427375;
        public static int dialog_permission_request = 2131427376;
        public static int dialog_select_game = 2131427377;
        public static int dialog_select_skin = 2131427378;
        public static int item_mod = 2131427381;
    }

    public static final class id {
        private id() {}
        public static int btnBack = 2131230825;
        public static int btnConfirm = 2131230826;
        public static int btnDialogClose = 2131230827;
        public static int btnFFMax = 2131230828;
        public static int btnFFNormal = 2131230829;
        public static int btnFixLag = 2131230830;
        public static int btnGetKey = 2131230831;
        public static int btnInstall = 2131230832;
        public static int btnPlayFFMax = 2131230833;
        public static int btnPlayFFNormal = 2131230834;
        public static int btnSelectFFMax = 2131230835;
        public static int btnSelectFFNormal = 2131230836;
        public static int btnSelectSkinChar = 2131230837;
        public static int btnSelectSkinGun = 2131230838;
        public static int btnTelegram = 2131230839;
        public static int btnTiktok = 2131230840;
        public static int btnTutorial = 2131230841;
        public static int btnTutorialBanner = 2131230842;
        public static int btnYoutube = 2131230843;
        public static int btnYoutubeMenu = 2131230844;
        public static int cardTagSkin = 2131230849;
        public static int cbRememberKey = 2131230851;
        public static int cvSocialBar = 2131230886;
        public static int etKeyInput = 2131230932;
        public static int etSearch = 2131230933;
        public static int imgMod = 2131230979;
        public static int ivFFIcon = 2131230989;
        public static int ivFFMaxIcon = 2131230990;
        public static int ivKeyIcon = 2131230991;
        public static int ivSearchIcon = 2131230992;
        public static int llHeader = 2131231005;
        public static int menuPopup = 2131231033;
        public static int recyclerViewMods = 2131231138;
        public static int tvDetail = 2131231262;
        public static int tvDialogDescription = 2131231263;
        public static int tvGameTitle = 2131231264;
        public static int tvStatusRoot = 2131231265;
        public static int tvStatusShizuku = 2131231266;
        public static int tvTagSkin = 2131231267;
        public static int txtModName = 2131231268;
    }

    public static final class color {
        private color() {}
        public static int accent_blue = 2131034137;
        public static int accent_blue_light = 2131034138;
        public static int accent_cyan = 2131034139;
        public static int bg_card = 2131034148;
        public static int bg_dark = 2131034149;
        public static int black = 2131034150;
        public static int card_stroke = 2131034161;
        public static int input_bg = 2131034214;
        public static int overlay_black = 2131035057;
        public static int text_primary = 2131035078;
        public static int text_secondary = 2131035079;
        public static int warning_yellow = 2131035082;
        public static int white = 2131035083;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }

    public static final class style {
        private style() {}
        public static int Base_Theme_Thanhdo = 2131755135;
        public static int Theme_Thanhdo = 2131755857;
    }

}
