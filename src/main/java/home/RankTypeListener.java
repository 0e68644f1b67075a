package home;

/**
 * Told when the ranking screen switches rank type (wealth, charm, room, lucky gift, game) or
 * date range (the index of the period shown).
 */
public interface RankTypeListener {

    void onTypeChanged(int type, int dateType);
}
