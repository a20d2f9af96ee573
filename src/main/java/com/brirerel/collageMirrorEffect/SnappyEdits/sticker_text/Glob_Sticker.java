/*
 * Holds the app-wide sticker catalog as static lists of drawable resource ids and builds a
 * selection-marked view of one of them. setLists fills ten of the twelve group lists with ids.
 * setStickers then takes any such list and rebuilds stickerList, pairing each id with whether it
 * appears in SelectedSticker at the time of the call. All state is static and shared. Calling
 * setLists swaps in fresh list objects, so references taken beforehand are not refreshed.
 */
package com.brirerel.collageMirrorEffect.SnappyEdits.sticker_text;

import com.brirerel.mirror.photo.mirrorpic.editor.R;

import java.util.ArrayList;

public class Glob_Sticker {
    /**
     * Scratch flag for setStickers: it is set to true when the current id matches a selected
     * sticker and set back to false after each entry is added, so it reads false between calls.
     */
    public static boolean isSelected = false;

    /**
     * Sticker groups of drawable resource ids filled by setLists; List11 and List12 are cleared
     * and recreated but receive no ids, so they stay empty.
     */
    public static ArrayList<Integer> List1 = new ArrayList<>();
    public static ArrayList<Integer> List2 = new ArrayList<>();
    public static ArrayList<Integer> List3 = new ArrayList<>();
    public static ArrayList<Integer> List4 = new ArrayList<>();
    public static ArrayList<Integer> List5 = new ArrayList<>();
    public static ArrayList<Integer> List6 = new ArrayList<>();
    public static ArrayList<Integer> List7 = new ArrayList<>();
    public static ArrayList<Integer> List8 = new ArrayList<>();
    public static ArrayList<Integer> List9 = new ArrayList<>();
    public static ArrayList<Integer> List10 = new ArrayList<>();
    public static ArrayList<Integer> List11 = new ArrayList<>();
    public static ArrayList<Integer> List12 = new ArrayList<>();
    /**
     * Output of setStickers: one StickerModel per id of the list last passed in, in the same
     * order.
     */
    public static ArrayList<StickerModel> stickerList = new ArrayList<>();

    /**
     * Stickers whose ids setStickers marks as selected; this class only reads it, matching entries
     * by id.
     */
    public static ArrayList<StickerModel> SelectedSticker = new ArrayList<>();

    /**
     * Rebuilds every group from scratch, so calling it again yields the same contents rather than
     * appending duplicates.
     */
    public static void setLists(){
        // The old list objects are emptied before being replaced, so a caller still holding one of
        // them sees an empty list afterwards, not the new contents.
        List1.clear();
        List2.clear();
        List3.clear();
        List4.clear();
        List5.clear();
        List6.clear();
        List7.clear();
        List8.clear();
        List9.clear();
        List10.clear();
        List11.clear();
        List12.clear();


        stickerList.clear();

        // Fresh instances replace the cleared ones, so code must reread these static fields after
        // setLists rather than keep earlier references.
        List1 = new ArrayList<>();
        List2 = new ArrayList<>();
        List3 = new ArrayList<>();
        List4 = new ArrayList<>();
        List5 = new ArrayList<>();
        List6 = new ArrayList<>();
        List7 = new ArrayList<>();
        List8 = new ArrayList<>();
        List9 = new ArrayList<>();
        List10 = new ArrayList<>();
        List11 = new ArrayList<>();
        List12 = new ArrayList<>();
        // stickerList also gets a new, empty instance, so after setLists it holds no models until
        // setStickers runs again.
        stickerList = new ArrayList<>();



        // List1 holds s1 through s30, 30 ids, added in ascending order.
        List1.add(R.drawable.s1);
        List1.add(R.drawable.s2);
        List1.add(R.drawable.s3);
        List1.add(R.drawable.s4);
        List1.add(R.drawable.s5);
        List1.add(R.drawable.s6);
        List1.add(R.drawable.s7);
        List1.add(R.drawable.s8);
        List1.add(R.drawable.s9);
        List1.add(R.drawable.s10);
        List1.add(R.drawable.s11);
        List1.add(R.drawable.s12);
        List1.add(R.drawable.s13);
        List1.add(R.drawable.s14);
        List1.add(R.drawable.s15);
        List1.add(R.drawable.s16);
        List1.add(R.drawable.s17);
        List1.add(R.drawable.s18);
        List1.add(R.drawable.s19);
        List1.add(R.drawable.s20);
        List1.add(R.drawable.s21);
        List1.add(R.drawable.s22);
        List1.add(R.drawable.s23);
        List1.add(R.drawable.s24);
        List1.add(R.drawable.s25);
        List1.add(R.drawable.s26);
        List1.add(R.drawable.s27);
        List1.add(R.drawable.s28);
        List1.add(R.drawable.s29);
        List1.add(R.drawable.s30);

        // List2 holds s31 through s60, 30 ids.
        List2.add(R.drawable.s31);
        List2.add(R.drawable.s32);
        List2.add(R.drawable.s33);
        List2.add(R.drawable.s34);
        List2.add(R.drawable.s35);
        List2.add(R.drawable.s36);
        List2.add(R.drawable.s37);
        List2.add(R.drawable.s38);
        List2.add(R.drawable.s39);
        List2.add(R.drawable.s40);
        List2.add(R.drawable.s41);
        List2.add(R.drawable.s42);
        List2.add(R.drawable.s43);
        List2.add(R.drawable.s44);
        List2.add(R.drawable.s45);
        List2.add(R.drawable.s46);
        List2.add(R.drawable.s47);
        List2.add(R.drawable.s48);
        List2.add(R.drawable.s49);
        List2.add(R.drawable.s50);
        List2.add(R.drawable.s51);
        List2.add(R.drawable.s52);
        List2.add(R.drawable.s53);
        List2.add(R.drawable.s54);
        List2.add(R.drawable.s55);
        List2.add(R.drawable.s56);
        List2.add(R.drawable.s57);
        List2.add(R.drawable.s58);
        List2.add(R.drawable.s59);
        List2.add(R.drawable.s60);

        // List3 holds s61 through s88, 28 ids.
        List3.add(R.drawable.s61);
        List3.add(R.drawable.s62);
        List3.add(R.drawable.s63);
        List3.add(R.drawable.s64);
        List3.add(R.drawable.s65);
        List3.add(R.drawable.s66);
        List3.add(R.drawable.s67);
        List3.add(R.drawable.s68);
        List3.add(R.drawable.s69);
        List3.add(R.drawable.s70);
        List3.add(R.drawable.s71);
        List3.add(R.drawable.s72);
        List3.add(R.drawable.s73);
        List3.add(R.drawable.s74);
        List3.add(R.drawable.s75);
        List3.add(R.drawable.s76);
        List3.add(R.drawable.s77);
        List3.add(R.drawable.s78);
        List3.add(R.drawable.s79);
        List3.add(R.drawable.s80);
        List3.add(R.drawable.s81);
        List3.add(R.drawable.s82);
        List3.add(R.drawable.s83);
        List3.add(R.drawable.s84);
        List3.add(R.drawable.s85);
        List3.add(R.drawable.s86);
        List3.add(R.drawable.s87);
        List3.add(R.drawable.s88);

        // List4 starts with the ten zz ids, so position 0 is zz1 and s91 sits at index 10.
        List4.add(R.drawable.zz1);
        List4.add(R.drawable.zz2);
        List4.add(R.drawable.zz3);
        List4.add(R.drawable.zz4);
        List4.add(R.drawable.zz5);
        List4.add(R.drawable.zz6);
        List4.add(R.drawable.zz7);
        List4.add(R.drawable.zz8);
        List4.add(R.drawable.zz9);
        List4.add(R.drawable.zz10);
        // After the zz ids come s91 through s130, giving List4 50 ids; no list in setLists
        // receives s89 or s90.
        List4.add(R.drawable.s91);
        List4.add(R.drawable.s92);
        List4.add(R.drawable.s93);
        List4.add(R.drawable.s94);
        List4.add(R.drawable.s95);
        List4.add(R.drawable.s96);
        List4.add(R.drawable.s97);
        List4.add(R.drawable.s98);
        List4.add(R.drawable.s99);
        List4.add(R.drawable.s100);
        List4.add(R.drawable.s101);
        List4.add(R.drawable.s102);
        List4.add(R.drawable.s103);
        List4.add(R.drawable.s104);
        List4.add(R.drawable.s105);
        List4.add(R.drawable.s106);
        List4.add(R.drawable.s107);
        List4.add(R.drawable.s108);
        List4.add(R.drawable.s109);
        List4.add(R.drawable.s110);
        List4.add(R.drawable.s111);
        List4.add(R.drawable.s112);
        List4.add(R.drawable.s113);
        List4.add(R.drawable.s114);
        List4.add(R.drawable.s115);
        List4.add(R.drawable.s116);
        List4.add(R.drawable.s117);
        List4.add(R.drawable.s118);
        List4.add(R.drawable.s119);
        List4.add(R.drawable.s120);
        List4.add(R.drawable.s121);
        List4.add(R.drawable.s122);
        List4.add(R.drawable.s123);
        List4.add(R.drawable.s124);
        List4.add(R.drawable.s125);
        List4.add(R.drawable.s126);
        List4.add(R.drawable.s127);
        List4.add(R.drawable.s128);
        List4.add(R.drawable.s129);
        List4.add(R.drawable.s130);

        // List5 holds s131 through s150, 20 ids.
        List5.add(R.drawable.s131);
        List5.add(R.drawable.s132);
        List5.add(R.drawable.s133);
        List5.add(R.drawable.s134);
        List5.add(R.drawable.s135);
        List5.add(R.drawable.s136);
        List5.add(R.drawable.s137);
        List5.add(R.drawable.s138);
        List5.add(R.drawable.s139);
        List5.add(R.drawable.s140);
        List5.add(R.drawable.s141);
        List5.add(R.drawable.s142);
        List5.add(R.drawable.s143);
        List5.add(R.drawable.s144);
        List5.add(R.drawable.s145);
        List5.add(R.drawable.s146);
        List5.add(R.drawable.s147);
        List5.add(R.drawable.s148);
        List5.add(R.drawable.s149);
        List5.add(R.drawable.s150);

        // List6 holds s151 through s175, 25 ids.
        List6.add(R.drawable.s151);
        List6.add(R.drawable.s152);
        List6.add(R.drawable.s153);
        List6.add(R.drawable.s154);
        List6.add(R.drawable.s155);
        List6.add(R.drawable.s156);
        List6.add(R.drawable.s157);
        List6.add(R.drawable.s158);
        List6.add(R.drawable.s159);
        List6.add(R.drawable.s160);
        List6.add(R.drawable.s161);
        List6.add(R.drawable.s162);
        List6.add(R.drawable.s163);
        List6.add(R.drawable.s164);
        List6.add(R.drawable.s165);
        List6.add(R.drawable.s166);
        List6.add(R.drawable.s167);
        List6.add(R.drawable.s168);
        List6.add(R.drawable.s169);
        List6.add(R.drawable.s170);
        List6.add(R.drawable.s171);
        List6.add(R.drawable.s172);
        List6.add(R.drawable.s173);
        List6.add(R.drawable.s174);
        List6.add(R.drawable.s175);

        // List7 puts s181 through s200 first, at indexes 0 to 19.
        List7.add(R.drawable.s181);
        List7.add(R.drawable.s182);
        List7.add(R.drawable.s183);
        List7.add(R.drawable.s184);
        List7.add(R.drawable.s185);
        List7.add(R.drawable.s186);
        List7.add(R.drawable.s187);
        List7.add(R.drawable.s188);
        List7.add(R.drawable.s189);
        List7.add(R.drawable.s190);
        List7.add(R.drawable.s191);
        List7.add(R.drawable.s192);
        List7.add(R.drawable.s193);
        List7.add(R.drawable.s194);
        List7.add(R.drawable.s195);
        List7.add(R.drawable.s196);
        List7.add(R.drawable.s197);
        List7.add(R.drawable.s198);
        List7.add(R.drawable.s199);
        List7.add(R.drawable.s200);

        // s176 through s180 are appended after s200, so they occupy indexes 20 to 24 of List7, out
        // of numeric order.
        List7.add(R.drawable.s176);
        List7.add(R.drawable.s177);
        List7.add(R.drawable.s178);
        List7.add(R.drawable.s179);
        List7.add(R.drawable.s180);

        // List8 holds s201 through s229, 29 ids.
        List8.add(R.drawable.s201);
        List8.add(R.drawable.s202);
        List8.add(R.drawable.s203);
        List8.add(R.drawable.s204);
        List8.add(R.drawable.s205);
        List8.add(R.drawable.s206);
        List8.add(R.drawable.s207);
        List8.add(R.drawable.s208);
        List8.add(R.drawable.s209);
        List8.add(R.drawable.s210);
        List8.add(R.drawable.s211);
        List8.add(R.drawable.s212);
        List8.add(R.drawable.s213);
        List8.add(R.drawable.s214);
        List8.add(R.drawable.s215);
        List8.add(R.drawable.s216);
        List8.add(R.drawable.s217);
        List8.add(R.drawable.s218);
        List8.add(R.drawable.s219);
        List8.add(R.drawable.s220);
        List8.add(R.drawable.s221);
        List8.add(R.drawable.s222);
        List8.add(R.drawable.s223);
        List8.add(R.drawable.s224);
        List8.add(R.drawable.s225);
        List8.add(R.drawable.s226);
        List8.add(R.drawable.s227);
        List8.add(R.drawable.s228);
        List8.add(R.drawable.s229);

        // List9 holds s230 through s241, 12 ids.
        List9.add(R.drawable.s230);
        List9.add(R.drawable.s231);
        List9.add(R.drawable.s232);
        List9.add(R.drawable.s233);
        List9.add(R.drawable.s234);
        List9.add(R.drawable.s235);
        List9.add(R.drawable.s236);
        List9.add(R.drawable.s237);
        List9.add(R.drawable.s238);
        List9.add(R.drawable.s239);
        List9.add(R.drawable.s240);
        List9.add(R.drawable.s241);

        // List10 holds s242 through s259, 18 ids.
        List10.add(R.drawable.s242);
        List10.add(R.drawable.s243);
        List10.add(R.drawable.s244);
        List10.add(R.drawable.s245);
        List10.add(R.drawable.s246);
        List10.add(R.drawable.s247);
        List10.add(R.drawable.s248);
        List10.add(R.drawable.s249);
        List10.add(R.drawable.s250);
        List10.add(R.drawable.s251);
        List10.add(R.drawable.s252);
        List10.add(R.drawable.s253);
        List10.add(R.drawable.s254);
        List10.add(R.drawable.s255);
        List10.add(R.drawable.s256);
        List10.add(R.drawable.s257);
        List10.add(R.drawable.s258);
        List10.add(R.drawable.s259);
    }

    /**
     * Checks each id in list against SelectedSticker with a nested scan, costing list size times
     * SelectedSticker size comparisons. An empty list leaves stickerList empty, and an empty
     * SelectedSticker leaves every entry unselected.
     */
    public static void setStickers(ArrayList<Integer> list){
        // Cleared in place rather than replaced, so references to stickerList held elsewhere see
        // the new contents.
        stickerList.clear();
        for (int i = 0; i < list.size(); i++){
            for (int j = 0; j < SelectedSticker.size(); j++) {
                // The int from getStickerId is boxed before equals, so this compares values, not
                // identity. Several matching selected entries just set the same flag, and the scan
                // keeps going after a match.
                if (list.get(i).equals(SelectedSticker.get(j).getStickerId())){
                    isSelected = true;
                }
            }
            // Example: list [s5, s7] with only s7 in SelectedSticker gives the models (s5, false)
            // and (s7, true).
            stickerList.add(new StickerModel(list.get(i), isSelected));
            // Reset so that the next id does not inherit a match from this one.
            isSelected = false;

        }
    }
}
