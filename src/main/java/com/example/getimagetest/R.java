package com.example.getimagetest;

public final class R {
    public static final class dimen {
        public static final int cut_pricture_view_margin=0x7f06000c;
    }
    public static final class drawable {
        public static final int bacn_btn=0x7f020002;
        public static final int ic_launcher=0x7f020030;
    }
    public static final class id {
        public static final int back_btn=0x7f09000f;
        public static final int button1=0x7f090044;
        public static final int button2=0x7f090045;
        public static final int cancel_btn=0x7f09004a;
        public static final int checkBox1=0x7f090046;
        public static final int checkBox2=0x7f090047;
        public static final int choose_image=0x7f090010;
        public static final int cutPictureView1=0x7f09000c;
        public static final int image=0x7f090042;
        public static final int imageview=0x7f090049;
        public static final int linearLayout1=0x7f090043;
        public static final int menu_settings=0x7f0900f4;
        public static final int ok_btn=0x7f09000d;
        public static final int send_btn=0x7f09004b;
        public static final int send_original_photo=0x7f090048;
        public static final int textview1=0x7f09000e;
    }
    public static final class layout {
        public static final int activity_cut_photo_layout=0x7f030000;
        public static final int activity_main=0x7f030003;
        public static final int activity_photo_preview_layout=0x7f030004;
    }
    public static final class menu {
        public static final int activity_main=0x7f0a0000;
    }
    public static final class string {
        public static final int app_name=0x7f070016;
        public static final int menu_settings=0x7f070018; 
        public static final int hello_world=0x7f070017;
        
        public static final int imagereadfailed=0x7f070019;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080006;
        public static final int AppTheme=0x7f080007;
    }
}
