package com.pelratec.sbol;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int sa_PushEnable=0x7f060000;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int ic_action_sway_notification_l=0x7f020001;
        public static final int ic_action_sway_notification_s=0x7f020002;
        public static final int unityads_background_button_pause=0x7f020003;
        public static final int unityads_icon_play=0x7f020004;
        public static final int unityads_icon_speaker_base=0x7f020005;
        public static final int unityads_icon_speaker_triangle=0x7f020006;
        public static final int unityads_icon_speaker_waves=0x7f020007;
    }
    public static final class id {
        public static final int unityAdsAudioToggleView=0x7f07000a;
        public static final int unityAdsMuteButtonSpeakerWaves=0x7f070000;
        public static final int unityAdsMuteButtonSpeakerX=0x7f070001;
        public static final int unityAdsPauseButton=0x7f070002;
        public static final int unityAdsVideoBufferingText=0x7f070005;
        public static final int unityAdsVideoCountDown=0x7f070006;
        public static final int unityAdsVideoSkipText=0x7f070004;
        public static final int unityAdsVideoTimeLeftPrefix=0x7f070007;
        public static final int unityAdsVideoTimeLeftSuffix=0x7f070009;
        public static final int unityAdsVideoTimeLeftText=0x7f070008;
        public static final int unityAdsVideoView=0x7f070003;
    }
    public static final class integer {
        public static final int sa_google_play_services_version=0x7f050001;
        public static final int sa_pbCount=0x7f050000;
    }
    public static final class layout {
        public static final int unityads_button_audio_toggle=0x7f030000;
        public static final int unityads_button_pause=0x7f030001;
        public static final int unityads_view_video_paused=0x7f030002;
        public static final int unityads_view_video_play=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040029;
        public static final int sa_AppID=0x7f04001e;
        public static final int sa_AppToken=0x7f040000;
        public static final int sa_DefaultTracker=0x7f040001;
        public static final int sa_Environment=0x7f04001c;
        public static final int sa_LocalyticsAppKey=0x7f04001d;
        public static final int sa_LogLevel=0x7f04001b;
        public static final int sa_pbEvent01=0x7f040002;
        public static final int sa_pbEvent02=0x7f040003;
        public static final int sa_pbEvent03=0x7f040004;
        public static final int sa_pbEvent04=0x7f040005;
        public static final int sa_pbEvent05=0x7f040006;
        public static final int sa_pbEvent06=0x7f040007;
        public static final int sa_pbEvent07=0x7f040008;
        public static final int sa_pbEvent08=0x7f040009;
        public static final int sa_pbEvent09=0x7f04000a;
        public static final int sa_pbEvent10=0x7f04000b;
        public static final int sa_pbEvent11=0x7f04000c;
        public static final int sa_pbEvent12=0x7f04000d;
        public static final int sa_pbEvent13=0x7f04000e;
        public static final int sa_pbEvent14=0x7f04000f;
        public static final int sa_pbEvent15=0x7f040010;
        public static final int sa_pbEvent16=0x7f040011;
        public static final int sa_pbEvent17=0x7f040012;
        public static final int sa_pbEvent18=0x7f040013;
        public static final int sa_pbEvent19=0x7f040014;
        public static final int sa_pbEvent20=0x7f040015;
        public static final int sa_pbEvent21=0x7f040016;
        public static final int sa_pbEvent22=0x7f040017;
        public static final int sa_pbEvent23=0x7f040018;
        public static final int sa_pbEvent24=0x7f040019;
        public static final int sa_pbEvent25=0x7f04001a;
        public static final int unityads_buffering_text=0x7f040022;
        public static final int unityads_default_video_length_text=0x7f040028;
        public static final int unityads_lib_name=0x7f04001f;
        public static final int unityads_mute_character=0x7f040021;
        public static final int unityads_skip_video_prefix=0x7f040025;
        public static final int unityads_skip_video_suffix=0x7f040026;
        public static final int unityads_skip_video_text=0x7f040027;
        public static final int unityads_tap_to_continue=0x7f040020;
        public static final int unityads_video_end_prefix=0x7f040023;
        public static final int unityads_video_end_suffix=0x7f040024;
    }
}
