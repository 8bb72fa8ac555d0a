package com.bravoro.game.MenTo100Floors;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bravoro_sbrc_button_text=0x7f060000;
    }
    public static final class drawable {
        public static final int bravoro_sbrc_button=0x7f020000;
        public static final int bravoro_sbrc_button_focused=0x7f020001;
        public static final int bravoro_sbrc_button_normal=0x7f020002;
        public static final int bravoro_sbrc_failed=0x7f020003;
        public static final int bravoro_sbrc_menu_back_button_focused=0x7f020004;
        public static final int bravoro_sbrc_menu_back_button_unfocused=0x7f020005;
        public static final int bravoro_sbrc_menu_blank_button_focused=0x7f020006;
        public static final int bravoro_sbrc_menu_blank_button_unfocused=0x7f020007;
        public static final int bravoro_sbrc_menu_focus_dot=0x7f020008;
        public static final int bravoro_sbrc_menu_focus_dot_image=0x7f020009;
        public static final int bravoro_sbrc_menu_focus_mask=0x7f02000a;
        public static final int bravoro_sbrc_menu_home_button_focused=0x7f02000b;
        public static final int bravoro_sbrc_menu_home_button_unfocused=0x7f02000c;
        public static final int bravoro_sbrc_menu_left_menu_arc=0x7f02000d;
        public static final int bravoro_sbrc_menu_left_menu_background_image=0x7f02000e;
        public static final int bravoro_sbrc_menu_menu_button_focused=0x7f02000f;
        public static final int bravoro_sbrc_menu_menu_button_unfocused=0x7f020010;
        public static final int bravoro_sbrc_menu_power_button_focused=0x7f020011;
        public static final int bravoro_sbrc_menu_power_button_unfocused=0x7f020012;
        public static final int bravoro_sbrc_menu_right_menu_arc=0x7f020013;
        public static final int bravoro_sbrc_menu_right_menu_background_image=0x7f020014;
        public static final int bravoro_sbrc_menu_selected=0x7f020015;
        public static final int bravoro_sbrc_menu_volume_button_focused=0x7f020016;
        public static final int bravoro_sbrc_menu_volume_button_unfocused=0x7f020017;
        public static final int bravoro_sbrc_payment_bg=0x7f020018;
        public static final int bravoro_sbrc_phone=0x7f020019;
        public static final int bravoro_sbrc_sound_bg=0x7f02001a;
        public static final int bravoro_sbrc_sound_point=0x7f02001b;
        public static final int bravoro_sbrc_sound_shadow=0x7f02001c;
        public static final int bravoro_sbrc_success=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int umeng_common_gradient_green=0x7f020020;
        public static final int umeng_common_gradient_orange=0x7f020021;
        public static final int umeng_common_gradient_red=0x7f020022;
    }
    public static final class id {
        public static final int bravoro_sbrc_complete_payment_button=0x7f070008;
        public static final int bravoro_sbrc_horizontal_bar=0x7f070005;
        public static final int bravoro_sbrc_payment_detail=0x7f070003;
        public static final int bravoro_sbrc_payment_failed_icon=0x7f070000;
        public static final int bravoro_sbrc_payment_price=0x7f070004;
        public static final int bravoro_sbrc_payment_retry_title=0x7f070007;
        public static final int bravoro_sbrc_payment_subject=0x7f070002;
        public static final int bravoro_sbrc_payment_success_icon=0x7f070009;
        public static final int bravoro_sbrc_phone_icon=0x7f070006;
        public static final int bravoro_sbrc_you_are_paying_for=0x7f070001;
        public static final int umeng_common_icon_view=0x7f07000a;
        public static final int umeng_common_notification=0x7f07000e;
        public static final int umeng_common_notification_controller=0x7f07000b;
        public static final int umeng_common_progress_bar=0x7f070011;
        public static final int umeng_common_progress_text=0x7f070010;
        public static final int umeng_common_rich_notification_cancel=0x7f07000d;
        public static final int umeng_common_rich_notification_continue=0x7f07000c;
        public static final int umeng_common_title=0x7f07000f;
    }
    public static final class layout {
        public static final int bravoro_sbrc_payment_confirming=0x7f030000;
        public static final int bravoro_sbrc_payment_failed=0x7f030001;
        public static final int bravoro_sbrc_payment_pending=0x7f030002;
        public static final int bravoro_sbrc_payment_retry=0x7f030003;
        public static final int bravoro_sbrc_payment_successful=0x7f030004;
        public static final int umeng_common_download_notification=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040009;
        public static final int bravoro_sbrc_checking_payment_status=0x7f040008;
        public static final int bravoro_sbrc_click_complete_payment_to_retry=0x7f040006;
        public static final int bravoro_sbrc_complete_payment=0x7f040007;
        public static final int bravoro_sbrc_payment_failed=0x7f040003;
        public static final int bravoro_sbrc_payment_please_try_again_later=0x7f040004;
        public static final int bravoro_sbrc_payment_successful=0x7f040002;
        public static final int bravoro_sbrc_payment_waiting_for_confirmation=0x7f040005;
        public static final int bravoro_sbrc_please_continue_payment_on_your_phone=0x7f040001;
        public static final int bravoro_sbrc_you_are_paying_for=0x7f040000;
        public static final int umeng_common_action_cancel=0x7f04000e;
        public static final int umeng_common_action_continue=0x7f04000d;
        public static final int umeng_common_action_info_exist=0x7f04000a;
        public static final int umeng_common_action_pause=0x7f04000c;
        public static final int umeng_common_download_failed=0x7f040014;
        public static final int umeng_common_download_finish=0x7f040015;
        public static final int umeng_common_download_notification_prefix=0x7f04000f;
        public static final int umeng_common_icon=0x7f040018;
        public static final int umeng_common_info_interrupt=0x7f04000b;
        public static final int umeng_common_network_break_alert=0x7f040013;
        public static final int umeng_common_patch_finish=0x7f040016;
        public static final int umeng_common_pause_notification_prefix=0x7f040010;
        public static final int umeng_common_silent_download_finish=0x7f040017;
        public static final int umeng_common_start_download_notification=0x7f040011;
        public static final int umeng_common_start_patch_notification=0x7f040012;
    }
    public static final class style {
        public static final int GdxTheme=0x7f050001;
        public static final int bravoro_sbrc_payment_button=0x7f050000;
    }
}
