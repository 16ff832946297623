package quanetor.aplicativoslegais.com.quanetor;

@SuppressWarnings("all")
/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int slide_down = 2130772004;
        public static final int slide_in_left = 2130772005;
        public static final int slide_in_right = 2130772006;
        public static final int slide_out_left = 2130772007;
        public static final int slide_out_right = 2130772008;
        public static final int slide_up = 2130772009;
        public static final int zoom_in = 2130772010;
        public static final int zoom_out = 2130772011;
    }

    public static final class color {
        private color() {
        }

        public static final int amareloAcent = 2131034139;
        public static final int azulBarraClaro = 2131034142;
        public static final int azulBarraEscuro = 2131034143;
        public static final int azulcerto = 2131034144;
        public static final int bgVerde = 2131034149;
        public static final int branco = 2131034150;
        public static final int brancotrans = 2131034151;
        public static final int cinzaBack = 2131034168;
        public static final int cinzaBackTrans = 2131034169;
        public static final int cinzatexto = 2131034170;
        public static final int corTextoCinza = 2131034182;
        public static final int corTextoPreto = 2131034183;
        public static final int cream = 2131034184;
        public static final int cream_dark = 2131034185;
        public static final int quasePreto = 2131034730;
        public static final int rosaerrado = 2131034733;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;

        public static final int navigation_drawer_width = 2131100248;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int button_azul_selector = 2131165309;
        public static final int button_azul_sombra_selector = 2131165310;
        public static final int button_cinz_sombra_selector = 2131165311;
        public static final int button_cinza_selector = 2131165312;
        public static final int button_selector = 2131165313;
        public static final int cab_background_top = 2131165314;
        public static final int drawer_shadow = 2131165339;

        public static final int ic_assignment_black_24dp = 2131165342;
        public static final int ic_book_black_24px = 2131165343;
        public static final int ic_check_circle_black_24dp = 2131165344;
        public static final int ic_check_circle_black_24px = 2131165345;
        public static final int ic_close_black_24dp = 2131165347;
        public static final int ic_insert_chart_black_24dp = 2131165348;
        public static final int ic_mood_black_24dp = 2131165353;
        public static final int ic_sentiment_satisfied_black_24dp = 2131165358;
        public static final int ic_timer_black_24px = 2131165359;
        public static final int icn_certo = 2131165360;
        public static final int icn_comprar_historico = 2131165361;
        public static final int icn_comprar_prova = 2131165362;
        public static final int icn_cronometro = 2131165363;
        public static final int icn_errado = 2131165364;
        public static final int icn_gabarito = 2131165365;
        public static final int icn_historico_fail = 2131165366;
        public static final int icn_historico_trofeu = 2131165367;
        public static final int icn_resultado_acerto = 2131165368;
        public static final int icn_resultado_aprovado = 2131165369;
        public static final int icn_resultado_erro = 2131165370;
        public static final int icn_resultado_fail = 2131165371;
        public static final int icn_resultado_nota = 2131165372;
        public static final int icn_resultado_tempo = 2131165373;
        public static final int icn_simulados_acertos = 2131165374;
        public static final int icn_simulados_questoes = 2131165375;
        public static final int icn_simulados_tempo = 2131165376;
        public static final int icon = 2131165377;
        public static final int myprogressbar = 2131165433;
        public static final int questao_certa = 2131165447;
        public static final int questao_errada = 2131165448;
        public static final int rect_bar_botton_selector = 2131165449;

        public static final int remove_ads = 2131165450;

        public static final int shadow = 2131165451;
    }

    public static final class id {
        private id() {
        }

        public static final int NavigationView = 2131230727;
        public static final int activity_historico_item_img = 2131230788;
        public static final int activity_historico_item_text1 = 2131230789;
        public static final int activity_historico_item_text2 = 2131230790;
        public static final int activity_lista = 2131230791;
        public static final int activity_loading_text = 2131230792;
        public static final int activity_versao_completa_comprar = 2131230793;
        public static final int adView = 2131230794;
        public static final int appbar = 2131230804;
        public static final int assistir_video = 2131230807;
        public static final int chronometer = 2131230836;
        public static final int comprar_versao_completa = 2131230843;
        public static final int container = 2131230846;
        public static final int coordinator_main = 2131230851;
        public static final int custon_view_image = 2131230857;
        public static final int custon_view_text = 2131230858;
        public static final int custon_view_time = 2131230859;
        public static final int drawer_layout = 2131230886;
        public static final int fechar_dialog = 2131230902;
        public static final int fragment_finalizar_simulado_acerto = 2131230917;
        public static final int fragment_finalizar_simulado_compartilhar = 2131230918;
        public static final int fragment_finalizar_simulado_erro = 2131230919;
        public static final int fragment_finalizar_simulado_gabarito = 2131230920;
        public static final int fragment_finalizar_simulado_msg = 2131230921;
        public static final int fragment_finalizar_simulado_nota = 2131230922;
        public static final int fragment_finalizar_simulado_resultado_img = 2131230923;
        public static final int fragment_finalizar_simulado_tempo = 2131230924;
        public static final int fragment_gabarito_head_acerto = 2131230925;
        public static final int fragment_gabarito_head_erro = 2131230926;
        public static final int fragment_gabarito_item_img = 2131230927;
        public static final int fragment_gabarito_item_letra = 2131230928;
        public static final int fragment_gabarito_item_text = 2131230929;
        public static final int fragment_questao__info = 2131230930;
        public static final int fragment_questao_a = 2131230931;
        public static final int fragment_questao_b = 2131230932;
        public static final int fragment_questao_c = 2131230933;
        public static final int fragment_questao_d = 2131230934;
        public static final int fragment_questao_desc = 2131230935;
        public static final int fragment_questao_e = 2131230936;
        public static final int fragment_questao_imageView = 2131230937;
        public static final int fragment_recycler = 2131230938;
        public static final int fragment_selector = 2131230939;
        public static final int fragment_simulado_comecar = 2131230940;
        public static final int info = 2131230963;
        public static final int lista_vazia = 2131230980;

        public static final int navigation_item_1 = 2131231043;
        public static final int navigation_item_2 = 2131231044;
        public static final int navigation_item_3 = 2131231045;
        public static final int navigation_item_4 = 2131231046;
        public static final int navigation_item_5 = 2131231047;
        public static final int navigation_item_6 = 2131231048;
        public static final int navigation_item_7 = 2131231049;

        public static final int pager = 2131231062;
        public static final int progressBar = 2131231077;
        public static final int section_label = 2131231110;
        public static final int simulado_principal_centro = 2131231118;
        public static final int simulado_principal_realizados = 2131231119;
        public static final int simulado_prova_anterior = 2131231120;
        public static final int simulado_prova_finalizar = 2131231121;
        public static final int simulado_prova_info = 2131231122;
        public static final int simulado_prova_proximo = 2131231123;
        public static final int sliding_tabs = 2131231127;
        public static final int tempo_novos_simulados = 2131231167;
        public static final int text1 = 2131231169;
        public static final int text2 = 2131231170;
        public static final int textView = 2131231176;
        public static final int textView2 = 2131231177;
        public static final int textViewTitle = 2131231178;
        public static final int toolbar = 2131231193;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_com_recycler = 2131427356;
        public static final int activity_loading = 2131427357;
        public static final int activity_main = 2131427358;

        public static final int activity_simulado_prova = 2131427359;
        public static final int activity_versao_completa = 2131427360;

        public static final int custon_view = 2131427364;
        public static final int dialog_numero_dias = 2131427380;
        public static final int exercicio_item = 2131427381;
        public static final int fragment_com_recycler = 2131427382;
        public static final int fragment_finalizar_simulado = 2131427383;
        public static final int fragment_gabarito_head = 2131427384;
        public static final int fragment_gabarito_item = 2131427385;
        public static final int fragment_gabarito_item_letra = 2131427386;
        public static final int fragment_main = 2131427387;
        public static final int fragment_menu_simulados = 2131427388;
        public static final int fragment_navigation_drawer = 2131427389;
        public static final int fragment_questao = 2131427390;
        public static final int fragment_simulado_prova = 2131427391;
        public static final int fragment_simulados = 2131427392;
        public static final int historico_item = 2131427393;
        public static final int toolbar_my = 2131427452;
    }

    public static final class menu {
        private menu() {
        }

        public static final int drawer = 2131558400;
        public static final int global = 2131558401;

        public static final int main = 2131558402;
        public static final int menu_historico = 2131558403;
        public static final int menu_simulado_prova = 2131558404;
        public static final int menu_versao_completa = 2131558405;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131623936;
    }

    public static final class string {
        private string() {
        }

        public static final int acerto = 2131820571;
        public static final int acertos = 2131820572;
        public static final int adsVideoReward = 2131820573;
        public static final int anterior = 2131820575;
        public static final int app_name = 2131820576;
        public static final int aproveite = 2131820578;
        public static final int beneficios_completa = 2131820579;
        public static final int comecar = 2131820590;
        public static final int comecar_simulado = 2131820591;
        public static final int compartilhar = 2131820610;
        public static final int compra_preco = 2131820611;
        public static final int comprar = 2131820612;
        public static final int compre_agora = 2131820613;
        public static final int content_section2 = 2131820614;
        public static final int content_section3 = 2131820615;
        public static final int content_section4 = 2131820616;
        public static final int content_section5 = 2131820617;
        public static final int content_section6 = 2131820618;
        public static final int corrigir = 2131820620;
        public static final int de_3 = 2131820621;
        public static final int default_web_client_id = 2131820622;
        public static final int desejaVerificar = 2131820623;
        public static final int desejafinalizar = 2131820624;
        public static final int desejafinalizarfaltam = 2131820625;
        public static final int desejafinalizarfaltamfinal_questao = 2131820626;
        public static final int desejafinalizarfaltamfinal_questoes = 2131820627;
        public static final int erro = 2131820628;
        public static final int exercicio_sobre = 2131820631;
        public static final int exercicios = 2131820632;
        public static final int finalizar = 2131820639;
        public static final int gabarito = 2131820640;
        public static final int gcm_defaultSenderId = 2131820641;
        public static final int google_api_key = 2131820642;
        public static final int google_app_id = 2131820643;
        public static final int google_crash_reporting_api_key = 2131820644;
        public static final int google_storage_bucket = 2131820645;
        public static final int historico = 2131820647;
        public static final int jacomprou = 2131820650;
        public static final int libere = 2131820651;
        public static final int minuto = 2131820683;
        public static final int minutos = 2131820684;
        public static final int msg_falhou = 2131820685;
        public static final int msg_passou = 2131820686;
        public static final int nao = 2131820743;
        public static final int navigation_drawer_close = 2131820744;
        public static final int navigation_drawer_open = 2131820745;
        public static final int nota = 2131820746;
        public static final int project_id = 2131820759;
        public static final int proximo = 2131820760;
        public static final int questaos_corretas = 2131820761;
        public static final int questoes = 2131820762;
        public static final int questoes_disponiveis = 2131820763;
        public static final int remova = 2131820764;
        public static final int reveja = 2131820765;
        public static final int sairdoexercicio = 2131820773;
        public static final int sairdosimulado = 2131820774;
        public static final int sim = 2131820776;
        public static final int simulado_historico_vazio = 2131820777;
        public static final int simulados = 2131820778;
        public static final int simulados_realizados_hoje = 2131820779;
        public static final int tempo = 2131820781;
        public static final int title_activity_exercicioo_prova = 2131820782;
        public static final int title_activity_historico = 2131820783;
        public static final int title_activity_loading = 2131820784;
        public static final int title_activity_simulado_prova = 2131820785;
        public static final int title_activity_simulado_prova_resultado = 2131820786;
        public static final int title_activity_versao_completa = 2131820787;
        public static final int title_section1 = 2131820788;
        public static final int title_section2 = 2131820789;
        public static final int title_section3 = 2131820790;
        public static final int title_section4 = 2131820791;
        public static final int title_section5 = 2131820792;
        public static final int title_section6 = 2131820793;
        public static final int title_section7 = 2131820794;

        public static final int toque_para_ver = 2131820795;
        public static final int veja = 2131820796;
    }

    public static final class style {
        private style() {
        }

        public static final int ActionBar = 2131886080;
        public static final int AppTheme = 2131886088;
        public static final int MyDrawerArrowToggle = 2131886374;
    }

    public static final class xml {
        private xml() {
        }

        public static final int analytics = 2132017152;
    }
}
