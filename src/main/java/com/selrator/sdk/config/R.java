package com.selrator.sdk.config;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int sdk_config;

        static {
            sdk_config = 2131820553;
        }

        private raw() {
        }
    }

    public static final class string {
        public static final int module_name = 2131886470;

        private string() {
        }
    }
}
