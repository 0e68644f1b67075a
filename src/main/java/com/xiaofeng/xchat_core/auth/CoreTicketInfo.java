/*
 * Plain Serializable bean filled from JSON by field name; with no naming annotations, the
 * underscored fields match the JSON keys exactly as they are written. DemoCache writes it to the
 * preferences as JSON and reads it back.
 */
package com.xiaofeng.xchat_core.auth;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /oauth/ticket: the issued tickets and the tickets of the H5 game providers.
 */
public class CoreTicketInfo implements Serializable {

    private String issue_type;
    /**
     * Null when the JSON has no tickets key.
     */
    private List<Ticket> tickets;
    private String ysH5GameTicket;
    private String bsH5GameTicket;
    private String yomiH5GameTicket;

    public String getIssue_type() {
        return issue_type;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public String getYsH5GameTicket() {
        return ysH5GameTicket;
    }

    public void setYsH5GameTicket(String ysH5GameTicket) {
        this.ysH5GameTicket = ysH5GameTicket;
    }

    public String getBsH5GameTicket() {
        return bsH5GameTicket;
    }

    public void setBsH5GameTicket(String bsH5GameTicket) {
        this.bsH5GameTicket = bsH5GameTicket;
    }

    public String getYomiH5GameTicket() {
        return yomiH5GameTicket;
    }

    public void setYomiH5GameTicket(String yomiH5GameTicket) {
        this.yomiH5GameTicket = yomiH5GameTicket;
    }

    @Override
    public String toString() {
        // Prints issue_type and tickets (each through Ticket.toString, ticket string included) but
        // leaves out the three game ticket fields.
        return "CoreTicketInfo{issue_type='" + issue_type + "', tickets=" + tickets + "}";
    }

    /**
     * Static, so it can be built on its own, without an enclosing CoreTicketInfo.
     */
    public static class Ticket implements Serializable {
        private String ticket;
        /**
         * Kept as the JSON gives it; 0 when the key is absent.
         */
        private long expires_in;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        @Override
        public String toString() {
            return "Ticket{ticket='" + ticket + "', expires_in=" + expires_in + "}";
        }
    }
}
