/*
 * Shows one question for answering or for review, and for answering it stores each choice as soon
 * as it is made. onCreate loads the question by test id and question id, with a blank question
 * when there are no arguments. onCreateView renders the statement, with <...> segments in italics,
 * and any sign images as HTML from the app assets in a WebView. It also fills or hides the five
 * options, restores the saved choice and, in review mode, colours the correct option.
 * onCheckedChanged either saves a new choice or, in review mode, puts the saved choice back.
 */
package quanetor.aplicativoslegais.com.quanetor.Simulado;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;

/**
 * A simple {@link Fragment} subclass.
 */
public class QuestaoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_PROVA_ID = "ID_prova";
    private static final String ARG_QUESTAO_ID = "questao";
    private static final String ARG_VISUALIZAR = "visualizar";

    private Questao questao;
    /**
     * True in review mode: the correct option is highlighted and the radio selection cannot be
     * changed.
     */
    boolean visualizar = false;

    public QuestaoFragment() {
        // Required empty public constructor
    }

    public static QuestaoFragment newInstance(Prova prova, Questao questao, boolean visualizar) {
        QuestaoFragment fragment = new QuestaoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROVA_ID, prova.getId());
        args.putInt(ARG_QUESTAO_ID, questao.getId());
        args.putBoolean(ARG_VISUALIZAR, visualizar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            questao = Questao.findByID(getContext(), args.getInt(ARG_PROVA_ID), args.getInt(ARG_QUESTAO_ID));
            visualizar = args.getBoolean(ARG_VISUALIZAR);
        } else {
            questao = new Questao();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_questao, container, false);

        TextView info_questao = v.findViewById(R.id.fragment_questao__info);
        TextView desc_questao = v.findViewById(R.id.fragment_questao_desc);
        TextView questao_a = v.findViewById(R.id.fragment_questao_a);
        TextView questao_b = v.findViewById(R.id.fragment_questao_b);
        TextView questao_c = v.findViewById(R.id.fragment_questao_c);
        TextView questao_d = v.findViewById(R.id.fragment_questao_d);
        TextView questao_e = v.findViewById(R.id.fragment_questao_e);
        WebView imageView = v.findViewById(R.id.fragment_questao_imageView);
        RadioGroup radioGroup = v.findViewById(R.id.fragment_selector);

        SpannableString spanItalic;
        String desc = questao.getDesc();
        // The markers are removed from the displayed text, and each <...> segment between them is
        // set in italics.
        if (desc.contains("<")) {
            // Text between '<' and '>' is shown in italics, without the markers
            spanItalic = new SpannableString(desc.replace("<", "").replace(">",""));
            int onInicio = desc.indexOf('<',0);
            int onFim = desc.indexOf('>',0);
            int s = 0;
            // When no marker pair remains, both indexOf calls return -1. The values are then equal
            // and the loop breaks.
            while ((onInicio < desc.length() && (onFim < desc.length()))) {
                if (onInicio != onFim) {
                    // s counts markers already removed before this pair. For "x<ab>y<cd>", the
                    // first pair spans 1 to 3 ("ab") and the second, with s = 2, spans 4 to 6
                    // ("cd") in "xabycd".
                    spanItalic.setSpan(new StyleSpan(Typeface.ITALIC), onInicio - s, onFim - s - 1, 0);
                } else {
                    break;
                }
                onInicio = desc.indexOf('<', onInicio + 1);
                onFim = desc.indexOf('>', onFim + 1);
                s+=2;
            }

            desc_questao.setText(spanItalic);
        } else {
            desc_questao.setText(desc);
        }


        if (questao.getIMG() != null) {
            // Pixel sizes come from density-independent values rounded to the nearest pixel. For
            // example, a density of 2.0 gives a maxHeight of (int)(70.5) = 70 px.
            final float scale = getResources().getDisplayMetrics().density;

            int maxWidth = 304;
            int maxHeight = (int) (35 * scale + 0.5f);
            String src = questao.getIMG();

            String urlString = "";
            // Several image names separated by "|" are shown side by side. Each one's width limit
            // is an integer share of 304 before scaling, so two images get 152 each.
            if (src.contains("|")) {
                String[] srcs = src.split("\\|");
                for (String s : srcs) {
                    Log.v("img", s);
                    String url;
                    // The test looks at the whole source string, so if ".gif" appears in any part,
                    // no part gets ".gif" appended.
                    if (src.contains(".gif")) {
                        url = "file:///android_asset/placas/" + s;
                    } else {
                        url = "file:///android_asset/placas/" + s + ".gif";
                    }

                    urlString += "<img " +
                            "style=\"display: compact; " +
                            "margin: " + (int) (4 * scale + 0.5f) + "px auto; " +
                            "max-width:  " + (int) (maxWidth/srcs.length * scale + 0.5f) + "px; " +
                            "max-height:  " + maxHeight + "px;\" src=\"" + url + "\" />";
                }
            } else {
                String url;
                if (src.contains(".gif")) {
                    url = "file:///android_asset/placas/" + src;
                } else {
                    url = "file:///android_asset/placas/" + src + ".gif";
                }
                urlString = "<img " +
                        "style=\"display: block; " +
                        "margin: " + (int) (4 * scale + 0.5f) + "px auto; " +
                        "max-width:  " + (int) (maxWidth * scale + 0.5f) + "px; " +
                        "max-height:  " + maxHeight + "px;\" src=\"" + url + "\" />";
            }
            // The image URLs are absolute asset URLs, so no base URL is needed to resolve them.
            imageView.loadDataWithBaseURL(null, urlString, "text/html", "utf-8", null);
        } else
            imageView.setVisibility(View.GONE);

        info_questao.setText("Questao " + questao.getN());


        // Options the question lacks are hidden, so a four-option question shows only A to D.
        if (questao.getA() != null) {
            questao_a.setText("A) " + questao.getA());
        } else
            questao_a.setVisibility(View.GONE);

        if (questao.getB() != null) {
            questao_b.setText("B) " + questao.getB());
        } else
            questao_b.setVisibility(View.GONE);

        if (questao.getC() != null) {
            questao_c.setText("C) " + questao.getC());
        } else
            questao_c.setVisibility(View.GONE);

        if (questao.getD() != null) {
            questao_d.setText("D) " + questao.getD());
        } else
            questao_d.setVisibility(View.GONE);

        if (questao.getE() != null) {
            questao_e.setText("E) " + questao.getE());
        } else
            questao_e.setVisibility(View.GONE);


        if (visualizar) {
            // The correct option's row (children are 0-based, answers 1-based) turns to the
            // "right" background if it was chosen, and otherwise to the "wrong" background.
            int resource = (questao.getRESP_correta() == questao.getRESP_selecionada()) ? R.drawable.questao_certa : R.drawable.questao_errada;
            int v_certo = questao.getRESP_correta() - 1;
            radioGroup.getChildAt(v_certo).setBackgroundResource(resource);
        }
        int[] radioID = {R.id.fragment_questao_a, R.id.fragment_questao_b, R.id.fragment_questao_c, R.id.fragment_questao_d, R.id.fragment_questao_e};
        // Answer numbers 1 to 5 map to radioID entries 0 to 4, and 0 means no option is checked.
        if (questao.getRESP_selecionada() != 0) {
            radioGroup.check(radioID[questao.getRESP_selecionada() - 1]);
        }

        // The listener is registered only after the saved choice is restored, so that restore is
        // neither saved again nor reverted.
        radioGroup.setOnCheckedChangeListener(this);
        return v;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (visualizar) {
            // Skips the -1 that clearCheck reports, so reverting to no selection does not loop.
            if (checkedId > 0) {
                int[] radioID = {R.id.fragment_questao_a, R.id.fragment_questao_b, R.id.fragment_questao_c, R.id.fragment_questao_d, R.id.fragment_questao_e};
                if (questao.getRESP_selecionada() != 0) {
                    group.check(radioID[questao.getRESP_selecionada() - 1]);
                } else
                    group.clearCheck();
            }
        } else {
            // Stores 1 to 5 for A to E, matching the numbering used when the choice is restored.
            switch (checkedId) {
                case R.id.fragment_questao_a:
                    questao.setRESP_selecionada(1);
                    break;
                case R.id.fragment_questao_b:
                    questao.setRESP_selecionada(2);
                    break;
                case R.id.fragment_questao_c:
                    questao.setRESP_selecionada(3);
                    break;
                case R.id.fragment_questao_d:
                    questao.setRESP_selecionada(4);
                    break;
                case R.id.fragment_questao_e:
                    questao.setRESP_selecionada(5);
                    break;
            }
            // Each change is saved at once. A -1 from a cleared group matches no case and saves
            // the previous value unchanged.
            questao.save(getContext());
        }
    }
}
