package net.li.ranch15;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int testing=0x7f010002;
        public static final int refreshInterval=0x7f010003;
    }
    public static final class drawable {
        public static final int beginimg=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int block1=0x7f020002;
        public static final int block2=0x7f020003;
        public static final int help=0x7f020004;
        public static final int helphome=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int logo=0x7f020007;
        public static final int playbtn=0x7f020008;
        public static final int propsbtn=0x7f020009;
        public static final int propscar=0x7f02000a;
        public static final int propswin=0x7f02000b;
        public static final int result=0x7f02000c;
        public static final int tuoniao=0x7f02000d;
    }
    public static final class id {
        public static final int Button01=0x7f070005;
        public static final int Button02=0x7f070006;
        public static final int Button03=0x7f070007;
        public static final int Button04=0x7f070008;
        public static final int Button05=0x7f07000d;
        public static final int Button06=0x7f07000e;
        public static final int TextView01=0x7f07000a;
        public static final int TextView02=0x7f07000b;
        public static final int TextView03=0x7f07000c;
        public static final int gameView=0x7f070000;
        public static final int help=0x7f070003;
        public static final int helphome=0x7f070002;
        public static final int playBtn=0x7f07000f;
        public static final int propscar=0x7f070001;
        public static final int propswin=0x7f070004;
        public static final int resultwin=0x7f070009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int menu=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040002;
        public static final int str1=0x7f040000;
        public static final int str2=0x7f040001;
    }
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
    }
}
